/*
 * Builds a URL-encoded form request body. Each field is encoded once when added through the
 * Builder, and the list is copied into the body on build. The body writes the fields out in
 * insertion order as name=value pairs joined by '&'.
 */
package com.app.sdk.base.common.net.http.request;

import com.quanenix.sdk.core.base.net.http.Request2;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FormBody extends Request2.RequestBody2 {
    private final List<FormField> entries;
    private final String contentType;

    private FormBody(Builder builder) {
        // The list is copied, so fields added to the Builder afterwards do not change a body that
        // is already built.
        entries = new ArrayList<>(builder.entries);
        contentType = builder.contentType;
    }

    @Override
    public String contentType() {
        return contentType;
    }

    @Override
    public void writeTo(OutputStream os) throws IOException {
        int entriesSize = entries.size();
        for (int i = 0; i < entriesSize; i++) {
            // The separator comes before every field except the first, so there is no leading or
            // trailing '&'. An empty list writes nothing. For example, fields a=1 and b="x y" are
            // written as a=1&b=x+y.
            if (i > 0) {
                os.write('&');
            }
            FormField field = entries.get(i);
            os.write(field.getName().getBytes());
            os.write('=');
            os.write(field.getValue().getBytes());
        }
    }

    private static class FormField {
        final String mName;
        final String mValue;

        // Name and value are stored URL-encoded; a null value becomes an empty string.
        FormField(String name, String value) {
            try {
                mName = URLEncoder.encode(name, Charset.defaultCharset().name());
                mValue = URLEncoder.encode(value == null ? "" : value, Charset.defaultCharset().name());
            } catch (UnsupportedEncodingException e) {
                throw new IllegalArgumentException("name  = " + name + ", value = " + value);
            }
        }

        String getName() {
            return mName;
        }

        String getValue() {
            return mValue;
        }
    }

    public static final class Builder {
        private final List<FormField> entries = new ArrayList<>();
        private String contentType = "application/x-www-form-urlencoded";

        public Builder addAllFromMap(Map<String, String> params) {
            // Fields follow the map's iteration order. Duplicate names added across calls are all
            // kept.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                entries.add(new FormField(entry.getKey(), entry.getValue()));
            }
            return this;
        }

        public Builder addField(String name, String value) {
            entries.add(new FormField(name, value));
            return this;
        }

        public Builder setContentType(String contentType) {
            // A null argument is ignored, so the previous content type, or the default, stays in
            // place.
            if (contentType != null) {
                this.contentType = contentType;
            }
            return this;
        }

        /**
         * The Builder can keep being used. Each call to build takes a copy of the fields as they
         * are at that moment.
         */
        public FormBody build() {
            return new FormBody(this);
        }
    }
}
