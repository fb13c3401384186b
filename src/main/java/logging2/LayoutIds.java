/*
 * Groups three integer layout identifiers as interface constants, which Java makes public, static
 * and final.
 */
package logging2;

public interface LayoutIds {
    int layoutFooter = 2131558516;
    int layoutItem = 2131558515;
    int layoutMain = 2131558513;
}
