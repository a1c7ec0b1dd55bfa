/*
 * Models an application holding a list of marks, finding marks by id and checking whether a file
 * name is referenced by its own image or, through each mark, by that mark's image or its products'
 * files.
 */
package app.domain;

import app.domain.base.ResourceRestImage;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

public class Application extends ResourceRestImage {
    private List<Mark> marks;

    public Application(JSONObject jsonApplication) {
        super(jsonApplication);
    }

    public Application() {
        super();
    }

    /**
     * Checks its own image first, then delegates to each mark; a null file throws a
     * NullPointerException.
     */
    public boolean containsFile(String file) {
        if (file.equals(this.getFileImage())) {
            return true;
        }
        for (Mark mark : getMarks()) {
            if (mark.containsFile(file)) {
                return true;
            }
        }
        return false;
    }

    public List<Mark> getMarks() {
        if (marks == null) {
            marks = new ArrayList<Mark>();
        }
        return marks;
    }

    public void setMarks(List<Mark> marks) {
        this.marks = marks;
    }

    /**
     * Returns the first mark with the id, or null; it reads the field directly, so it never
     * creates the list.
     */
    public Mark getMark(int id) {
        if (marks != null) {
            for (Mark mark : marks) {
                if (mark.getId() == id) {
                    return mark;
                }
            }
        }
        return null;
    }

    /**
     * Marks are compared only by count, so different marks with the same count still give true.
     */
    public boolean equals(Object o) {
        Application a = (Application) o;
        return
                a.getId() == this.getId()
                        && a.getName().equals(this.getName())
                        && a.getFileImage().equals(this.getFileImage())
                        && a.getMarks().size() == this.getMarks().size();
    }
}
