/*
 * Stand-in for the analytics SDK's add-on module type (an outside service that is not served
 * here).
 */
package b.b.a;

public interface f {
}
