/*
 * Chains several image Transformations into one. transform feeds each step's output to the next
 * and recycles intermediate resources. The disk cache key and equality come from the ordered list,
 * so the same steps in a different order give a different key.
 */
package app.transform;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

public class MultiTransformation implements Transformation {
  private final Collection transformations;

  public MultiTransformation(Transformation... transformations) {
    // An empty argument list is rejected when the object is constructed.
    if (transformations.length == 0) {
      throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
    }

    // Arrays.asList gives a fixed-size list in argument order, so the steps run in the order they
    // were passed.
    this.transformations = Arrays.asList(transformations);
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Each step appends its own key data in turn, which makes the combined key depend on order.
    for (Transformation transformation : (Collection<Transformation>) transformations) {
      transformation.updateDiskCacheKey(messageDigest);
    }
  }

  @Override
  public Resource transform(Context context, Resource resource, int outWidth, int outHeight) {
    Resource previous = resource;
    // Example with steps A and B on input r: A yields a, and r is not recycled because it is the
    // caller's input. B yields b, and a is recycled because it is neither r nor b, so b is
    // returned. If A returns r unchanged, nothing is recycled.
    for (Transformation transformation : (Collection<Transformation>) transformations) {
      Resource transformed = transformation.transform(context, previous, outWidth, outHeight);
      // Recycle intermediate results that are neither the input nor the new result
      if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
        previous.recycle();
      }
      previous = transformed;
    }

    // With a single step this is just that step's result.
    return previous;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof MultiTransformation) {
      MultiTransformation other = (MultiTransformation) o;
      // Compares the step lists element by element, so the same steps in the same order are equal.
      return transformations.equals(other.transformations);
    }

    return false;
  }

  @Override
  public int hashCode() {
    return transformations.hashCode();
  }
}
