/*
 * Stand-in for the call SDK's profile store (obfuscated, no registry serves it): log-in keeps the
 * page's user as the own profile and answers onSuccess; log-out clears it; k() keeps the call list.
 */
package c.o.c.f.a;

import com.google.gson.Gson;

public class c_2 {

    public interface a_2 {
        void onSuccess();
    }

    // The own profile.
    public static class d_2 {
        public String b; // id
        public String d; // name
        public String e; // avatar
    }

    private static final c_2 INSTANCE = new c_2();

    private d_2 profile = new d_2();
    public String callList;

    public static c_2 b() {
        return INSTANCE;
    }

    public String d() {
        return profile.b;
    }

    public d_2 f() {
        return profile;
    }

    public void h(String userJson, Object x, a_2 callback) {
        b_2 user = new Gson().fromJson(userJson, b_2.class);
        profile = new d_2();
        profile.b = user.a;
        profile.d = user.b;
        profile.e = user.c;
        callback.onSuccess();
    }

    public void i(a_2 callback) {
        profile = new d_2();
        callList = null;
        callback.onSuccess();
    }

    public void k(String json) {
        callList = json;
    }
}
