package app.aspect;

import java.util.List;

/**
 * One list-to-list step that SizeTransforms filters, sorts and combines.
 */
public interface SizeTransform {
   List<Size2> transform(List<Size2> sizes);
}
