/*
 * Stand-in for the analytics SDK's add-on module base (an outside service that is not served
 * here).
 */
package b.b.b;

import b.b.a.f;

public abstract class gc implements f {
}
