package app.controller;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Keeps the local copies of the catalogue's files; paths are relative to the working directory.
 */
public class ModelController {
    private static ModelController instance;

    private ModelController() {
    }

    /**
     * Returns the one shared controller, created on first call.
     */
    public static synchronized ModelController getInstance() {
        if (instance == null) {
            instance = new ModelController();
        }
        return instance;
    }

    /**
     * Tells whether this file is already saved.
     */
    public boolean existsFile(String file) {
        return new File(file).exists();
    }

    /**
     * Fetches the URL and writes its body into the file; throws when the fetch fails.
     */
    public void saveHttpResource(String url, String file) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            Files.copy(in, new File(file).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } finally {
            in.close();
        }
    }
}
