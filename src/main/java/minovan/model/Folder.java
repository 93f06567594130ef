/*
 * Plain data holder that pairs a name with a list of image path strings.
 */
package minovan.model;

import java.util.ArrayList;

public class Folder {
    public String name;
    public ArrayList<String> imagePaths;
}
