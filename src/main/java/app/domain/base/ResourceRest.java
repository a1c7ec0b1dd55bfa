package app.domain.base;

import org.json.simple.JSONObject;

/**
 * An entry sent by the REST service, known by its id and name.
 */
public class ResourceRest {
    /**
     * When set, products save their images and PDFs locally as they are filled from JSON.
     */
    protected static boolean salvarRecursos = false;

    private int id;
    private String name;

    public ResourceRest(JSONObject json) {
        this.id = ((Long) json.get("id")).intValue();
        this.name = (String) json.get("name");
    }

    public ResourceRest() {
    }

    /**
     * Turns the saving of product files on or off for every entry filled after this call.
     */
    public static void setSalvarRecursos(boolean salvar) {
        salvarRecursos = salvar;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
