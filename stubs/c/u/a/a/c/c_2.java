/* Stand-in for the HTTP helper library's string callback (obfuscated, no registry serves it). */
package c.u.a.a.c;

import java.io.IOException;

import okhttp3.Response;

public abstract class c_2 extends a_2<String> {

    @Override
    public String c(Response response, int id) throws IOException {
        return response.body().string();
    }
}
