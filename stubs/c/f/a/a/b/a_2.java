/* Stand-in for the Douyin open SDK's (obfuscated) API factory (no registry serves it):
   a(activity) gives the client that talks to the Douyin app. */
package c.f.a.a.b;

import android.app.Activity;

public class a_2 {

    public static c.f.a.a.b.g.a_2 a(Activity activity) {
        return new c.f.a.a.b.g.a_2(activity);
    }
}
