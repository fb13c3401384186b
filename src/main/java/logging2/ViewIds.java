/*
 * Groups three integer view identifiers as interface constants, which Java makes public, static
 * and final.
 */
package logging2;

public interface ViewIds {
    int viewIdPrimary = 2131362529;
    int viewIdSecondary = 2131363880;
    int viewIdFooter = 2131363940;
}
