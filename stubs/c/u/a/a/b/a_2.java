/* Stand-in for the HTTP helper library's GET builder (obfuscated, no registry serves it). */
package c.u.a.a.b;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class a_2 extends b_2 {

    private final Map<String, String> params = new LinkedHashMap<>();

    // Adds a query parameter.
    public a_2 b(String key, String value) {
        params.put(key, value);
        return this;
    }

    public c.u.a.a.d.a_2 d() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        return new c.u.a.a.d.a_2(new Request.Builder().url(builder.build()).build());
    }
}
