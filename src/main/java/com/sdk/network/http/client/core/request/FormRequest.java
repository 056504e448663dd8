/*
 * Sends a POST whose body is a form built in a FormBody.Builder. setFormFields, addFormField and
 * setMediaType all write into that one builder. applyTo runs at execute or enqueue; it sets the
 * URL through the parent and posts the built form. The other overrides only delegate to the
 * parent.
 */
package com.sdk.network.http.client.core.request;

import com.quanenix.sdk.core.base.net.http.RequestManager;
import com.quanenix.sdk.core.base.net.http.Callback2;
import com.quanenix.sdk.core.base.net.http.HttpException;
import com.quanenix.sdk.core.base.net.http.Request2;
import com.quanenix.sdk.core.base.net.http.Response2;
import com.app.sdk.base.common.net.http.request.FormBody;
import com.client.core.net.http.api.parser.Parser;

import java.util.Map;

public final class FormRequest extends ParamRequest {

    private FormBody.Builder formFields = new FormBody.Builder();

    @Override
    public Object parseResponse(Class clazz, Parser parser) throws HttpException {
        return super.parseResponse(clazz, parser);
    }

    @Override
    public void enqueue(Callback2 callback) {
        super.enqueue(callback);
    }

    @Override
    public Object executeAs(Class clazz) throws HttpException {
        return super.executeAs(clazz);
    }

    @Override
    public Response2 execute() throws HttpException {
        return super.execute();
    }

    @Override
    BaseRequest self() {
        return asFormRequest();
    }

    public FormRequest(RequestManager client) {
        super(client);
    }

    /**
     * Fields from this map and fields from addFormField go into the same builder, which is built
     * once in applyTo.
     */
    public FormRequest setFormFields(Map<String, String> params) {
        this.formFields.addAllFromMap(params);
        return this;
    }

    public FormRequest setMediaType(String mediaType) {
        this.formFields.setContentType(mediaType);
        return this;
    }

    public FormRequest addFormField(String name, String value) {
        this.formFields.addField(name, value);
        return this;
    }


    @Override
    void applyTo(Request2.RequestBuilder requestBuilder) {
        super.applyTo(requestBuilder);
        // The form is built only at this point, so fields must be added before execute or enqueue
        // to be part of the sent body.
        requestBuilder.post(formFields.build());
    }

    FormRequest asFormRequest() {
        return this;
    }
}
