// Replacement for the app's own server: devices and sessions (/auth/v2/..., the JSESSIONID cookie), logout and the reachability probe.
package ottserver;

/** Devices and their sessions. */
public class SessionArea extends Area {

    public SessionArea(Store store, Data data) {
        super(store, data);
        // the reachability probe (OttApi.isServerReachable posts to the base URL itself)
        on("", r -> result("success"));
        // SessionAuthenticator(ByChannel): the device signs in; the session id comes back as the JSESSIONID cookie
        on("/auth/v2/{device}/{channel}/{apkType}", r -> {
            Store.Device d = store.device(r.p("device"), r.p("channel"), r.p("apkType"), r.p("deviceName"));
            Store.Session s = r.session;
            if (s == null || s.device != d) {
                s = r.newSession(d);
            }
            return obj("result", "success", "JSESSIONID", s.id);
        });
        on("/auth/logout", r -> {
            if (r.session == null) {
                return unlogined();
            }
            r.session.user = null;
            return result("success");
        });
    }
}
