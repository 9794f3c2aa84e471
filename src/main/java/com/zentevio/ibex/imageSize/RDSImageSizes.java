/*
 * Holds the named image sizes that Gson reads from a JSON object's "sizes" array. Each Size
 * carries a name, width and height, compares equal only when all three match, and sorts by width,
 * then height, then name.
 */
package com.zentevio.ibex.imageSize;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Objects;

@Keep
public class RDSImageSizes {

    @SerializedName("sizes")
    ArrayList<Size> sizes;

    @Keep
    public static class Size implements Comparable<Size> {
        @NonNull
        @Override
        public String toString() {
            return "Size{" +
                    "name='" + name + '\'' +
                    '}';
        }

        @SerializedName("name")
        public String name;
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Size size = (Size) o;
            if (height != size.height) return false;
            if (width != size.width) return false;
            return Objects.equals(name, size.name);
        }

        @Override
        public int hashCode() {
            // Folds name, width and height with the factor 31, so equal sizes always hash alike.
            int result = name != null ? name.hashCode() : 0;
            result = 31 * result + width;
            result = 31 * result + height;
            return result;
        }

        @Override
        public int compareTo(Size o) {
            // Width decides first, then height, then name, with a null name before any other. For
            // example, 100x50 sorts before 100x80 whatever the names.
            if (width == o.width) {
                if (height != o.height) return height < o.height ? -1 : 1;
                if (name == null) return o.name == null ? 0 : -1;
                return o.name == null ? 1 : name.compareTo(o.name);
            }
            return width < o.width ? -1 : 1;
        }
    }
}
