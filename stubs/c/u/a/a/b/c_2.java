/* Stand-in for the HTTP helper library's form POST builder (obfuscated, no registry serves it). */
package c.u.a.a.b;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class c_2 extends b_2 {

    private final Map<String, String> params = new LinkedHashMap<>();

    // Adds form fields.
    public c_2 c(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    public c.u.a.a.d.a_2 b() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        return new c.u.a.a.d.a_2(new Request.Builder().url(url).post(form.build()).build());
    }
}
