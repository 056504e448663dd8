package com.alipay.http.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.alipay.api.rpc.service.annotation.OperationType;
import com.zalmevik.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class RpcInvokerTest {

    public static class Order {
        public String id;
        public int amount;
        public List<String> items;
    }

    public interface OrderService {
        @OperationType("order.echo")
        Order echo(Order order, int factor);
    }

    private StandInServer server;

    @After
    public void tearDown() {
        server.close();
    }

    private static Object offMainThread(Callable<Object> call) throws Exception {
        try {
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }

    @Test
    public void invokeSendsArgumentsAndDecodesTheResult() throws Exception {
        server = new StandInServer().route("/gw", call -> {
            if (!"order.echo".equals(call.query.get("operationType"))) {
                StandInServer.Reply reply = StandInServer.Reply.of(200, "");
                reply.headers.put("Result-Status", "3");
                reply.headers.put("Tips", "unknown operation");
                return reply;
            }
            JSONArray args = new JSONArray(StandInServer.parse(call.body).get("requestData"));
            JSONObject order = args.getJSONObject(0);
            order.put("amount", order.getInt("amount") * args.getInt(1));
            return StandInServer.Reply.of(200, order.toString());
        });
        final RpcInvoker invoker = new RpcInvoker(new RpcClient("http://api.tvportal.example/gw", null));
        final Method echo = OrderService.class.getMethod("echo", Order.class, int.class);
        final Order order = new Order();
        order.id = "A1";
        order.amount = 7;
        order.items = java.util.Arrays.asList("x", "y");

        Order result = (Order) offMainThread(() -> invoker.invoke(null, OrderService.class, echo, new Object[]{order, 3}));
        assertEquals("A1", result.id);
        assertEquals(21, result.amount);
        assertEquals(java.util.Arrays.asList("x", "y"), result.items);

        try {
            invoker.invoke(null, OrderService.class, echo, new Object[]{order, 3});
            fail("the main thread must not block on a call");
        } catch (IllegalThreadStateException expected) {
        }
    }

    public static class Scores {
        public int[] points;
    }

    public interface ScoreService {
        @OperationType("score.sum")
        int sum(Scores scores);
    }

    /** An argument holding an int array goes out as a JSON array, with the caller's attachments beside it. */
    @Test
    public void primitiveArraysAndAttachmentsAreSent() throws Exception {
        final String[] channel = new String[1];
        server = new StandInServer().route("/gw", call -> {
            Map<String, String> form = StandInServer.parse(call.body);
            channel[0] = form.get("channel");
            JSONArray points = new JSONArray(form.get("requestData")).getJSONObject(0).getJSONArray("points");
            int total = 0;
            for (int i = 0; i < points.length(); i++) {
                total += points.getInt(i);
            }
            return StandInServer.Reply.of(200, String.valueOf(total));
        });
        final RpcInvoker invoker = new RpcInvoker(new RpcClient("http://api.tvportal.example/gw", null));
        final Method sum = ScoreService.class.getMethod("sum", Scores.class);
        final Scores scores = new Scores();
        scores.points = new int[]{3, 4, 5};

        Object result = offMainThread(() -> {
            RpcInvoker.putAttachment("channel", "tv");
            return invoker.invoke(null, ScoreService.class, sum, new Object[]{scores});
        });
        assertEquals(12, result);
        assertEquals("tv", channel[0]);
    }

    public interface UnknownService {
        @OperationType("order.missing")
        Order missing();
    }

    @Test
    public void serverErrorCodesBecomeRpcErrorCodes() throws Exception {
        server = new StandInServer().route("/gw", call -> {
            StandInServer.Reply reply = StandInServer.Reply.of(200, "");
            reply.headers.put("Result-Status", "3");
            reply.headers.put("Tips", "denied");
            return reply;
        });
        final RpcInvoker invoker = new RpcInvoker(new RpcClient("http://api.tvportal.example/gw", null));
        final Method missing = UnknownService.class.getMethod("missing");
        try {
            offMainThread(() -> invoker.invoke(null, UnknownService.class, missing, null));
            fail();
        } catch (RpcException e) {
            assertEquals(RpcException.RpcErrorCode.AUTH_FAILED, e.getCode());
            assertEquals("denied", e.getMsg());
            assertEquals("order.missing", e.getOperationType());
        }
    }
}
