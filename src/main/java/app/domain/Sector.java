/*
 * Models a sector holding applications, the top of the sector, application, mark and product tree;
 * its file check walks down that tree until any level's image or a product's file matches.
 */
package app.domain;

import app.domain.base.ResourceRestImage;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

public class Sector extends ResourceRestImage {
    private List<Application> applications;

    public Sector(JSONObject jsonSector) {
        super(jsonSector);
    }

    public Sector() {
        super();
    }

    /**
     * Created on first use; the stored list is returned, so adding to it changes the sector.
     */
    public List<Application> getApplications() {
        if (applications == null) {
            applications = new ArrayList<Application>();
        }
        return applications;
    }

    public void setApplications(List<Application> applications) {
        this.applications = applications;
    }

    /**
     * Returns the first application with that id, or null; reading the field directly means no
     * list is created.
     */
    public Application getApplication(int id) {
        if (applications != null) {
            for (Application application : applications) {
                if (application.getId() == id) {
                    return application;
                }
            }
        }
        return null;
    }

    public boolean containsFile(String file) {
        if (file.equals(this.getFileImage())) {
            return true;
        }
        for (Application application : getApplications()) {
            if (application.containsFile(file)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applications are compared by count only.
     */
    public boolean equals(Object o) {
        Sector s = (Sector) o;
        return
                s.getId() == this.getId()
                        && s.getName().equals(this.getName())
                        && s.getFileImage().equals(this.getFileImage())
                        && s.getApplications().size() == this.getApplications().size();
    }
}
