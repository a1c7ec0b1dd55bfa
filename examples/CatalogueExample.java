/*
 * Builds a tree of sectors, applications, marks and products from a JSON file, then writes a
 * report into a shared text buffer and can mail it. Saving is switched on before any entry is
 * built, so products fetch their files while their arrays are set. The report lists every entry as
 * it is built. It then lists the entries whose containsFile accepts the file named in the second
 * argument, and finally the entries looked up by the first ids. The whole buffer is printed and,
 * when seven arguments are given, sent with the JSON file attached.
 */
import app.domain.Application;
import app.domain.Mark;
import app.domain.Product;
import app.domain.Sector;
import app.domain.base.ResourceRest;
import app.mail.SendMail;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * A caller of the library: builds the catalogue from a JSON file, saving the products' files, tells
 * which entries hold a file, looks entries up by id and mails what it printed.
 * Arguments: catalogue.json fileName [smtpHost smtpPort user password recipients]
 */
public class CatalogueExample {
    /**
     * Collects the whole report: main appends to it throughout, prints it once at the end and
     * mails the same text.
     */
    static StringBuilder texto = new StringBuilder();

    static void print(String kind, ResourceRest entry) {
        // A null entry, which a failed lookup returns, is written as "not found" instead of
        // throwing.
        texto.append(kind).append(' ').append(entry == null ? "not found" : entry.getId() + " " + entry.getName()).append('\n');
    }

    public static void main(String[] args) throws Exception {
        // The file must hold a JSON array of sectors, and each level below must carry its own
        // array key ("applications", "marks", "products"); a missing key gives null, and the
        // for-each over it throws NullPointerException.
        JSONArray jsonSectors = (JSONArray) new JSONParser().parse(new FileReader(args[0]));
        // Must come before the products are filled, because the flag applies only to entries
        // filled after this call.
        ResourceRest.setSalvarRecursos(true);
        List<Sector> sectors = new ArrayList<Sector>();
        for (Object objectSector : jsonSectors) {
            JSONObject jsonSector = (JSONObject) objectSector;
            Sector sector = new Sector(jsonSector);
            sectors.add(sector);
            print("Sector", sector);
            for (Object objectApplication : (JSONArray) jsonSector.get("applications")) {
                JSONObject jsonApplication = (JSONObject) objectApplication;
                Application application = new Application(jsonApplication);
                sector.getApplications().add(application);
                print("  Application", application);
                for (Object objectMark : (JSONArray) jsonApplication.get("marks")) {
                    JSONObject jsonMark = (JSONObject) objectMark;
                    Mark mark = new Mark(jsonMark);
                    application.getMarks().add(mark);
                    print("    Mark", mark);
                    for (Object objectProduct : (JSONArray) jsonMark.get("products")) {
                        JSONObject jsonProduct = (JSONObject) objectProduct;
                        Product product = new Product(jsonProduct);
                        product.setJSONArrayImages((JSONArray) jsonProduct.get("images"));
                        product.setJSONArrayPdfs((JSONArray) jsonProduct.get("pdfs"));
                        product.setJSONArrayKeywords((JSONArray) jsonProduct.get("keywords"));
                        mark.getProducts().add(product);
                        print("      Product", product);
                        // The counts are read after the setters; with saving on, the tests expect
                        // entries whose fetch failed to be left out of them.
                        texto.append("        images ").append(product.getImages().size()).append(", PDFs ")
                                .append(product.getPdfs().size()).append(", keywords ").append(product.getKeywords().size()).append('\n');
                    }
                }
            }
        }

        String file = args[1];
        texto.append("Holding ").append(file).append(":\n");
        // Each level is asked separately, and the tests show containment reaching into children,
        // so a file held only by a product also lists its mark, application and sector; oven.pdf,
        // for example, prints four lines.
        for (Sector sector : sectors) {
            if (sector.containsFile(file)) {
                print("  Sector", sector);
            }
            for (Application application : sector.getApplications()) {
                if (application.containsFile(file)) {
                    print("  Application", application);
                }
                for (Mark mark : application.getMarks()) {
                    if (mark.containsFile(file)) {
                        print("  Mark", mark);
                    }
                    for (Product product : mark.getProducts()) {
                        if (product.containsFile(file)) {
                            print("  Product", product);
                        }
                    }
                }
            }
        }

        texto.append("Looked up by the first ids:\n");
        // Throws IndexOutOfBoundsException when the JSON has no sectors, or when the first sector,
        // application or mark has no children.
        Sector sector = sectors.get(0);
        // The id comes from a real child, so the lookup finds an entry; with duplicate ids it
        // returns the first child carrying that id.
        Application application = sector.getApplication(sector.getApplications().get(0).getId());
        print("  Application", application);
        Mark mark = application.getMark(application.getMarks().get(0).getId());
        print("  Mark", mark);
        print("  Product", mark.getProduct(mark.getProducts().get(0).getId()));
        System.out.print(texto);

        // Mailing needs all five extra arguments: host, port, user, password and a comma-separated
        // recipient list; with fewer, no mail is sent.
        if (args.length >= 7) {
            try {
                // The JSON file is attached under its base name, so data/catalogue.json is shown
                // as catalogue.json.
                new SendMail(args[2], args[3], args[4], args[5], null, null)
                        .sendMail(args[6], "Catalogue", texto.toString(), args[0], new File(args[0]).getName());
                System.out.println("Mail sent to " + args[6]);
            } catch (Exception e) {
                System.out.println("Mail not sent: " + e);
            }
        }
    }
}
