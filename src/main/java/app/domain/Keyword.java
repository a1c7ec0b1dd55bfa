package app.domain;

import app.domain.base.ResourceRest;

import org.json.simple.JSONObject;

/**
 * A keyword of a product.
 */
public class Keyword extends ResourceRest {

    public Keyword(JSONObject jsonKeyword) {
        super(jsonKeyword);
    }
}
