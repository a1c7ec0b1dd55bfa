/*
 * Sends a plain-text email over SMTP with STARTTLS and authentication, optionally through a SOCKS
 * proxy, with an optional file attachment. The constructor stores the server, credentials and
 * proxy settings. Each sendMail call builds a fresh session from them, validates the recipients,
 * assembles the message and sends it over one transport connection.
 */
package app.mail;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class SendMail {
    private String host;
    private String port;
    private String user;
    private String pass;
    private String proxySocksHost;
    private String proxySocksPort;
    private EmailValidator emailValidator;

    /**
     * Proxy host and port may be null, in which case no SOCKS setting is added for them.
     */
    public SendMail(String host, String port, String user, String pass, String proxySocksHost, String proxySocksPort) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.pass = pass;
        this.proxySocksHost = proxySocksHost;
        this.proxySocksPort = proxySocksPort;
        this.emailValidator = new EmailValidator();
    }

    /**
     * The user value doubles as the From address and as the login name.
     */
    public void sendMail(String to, String subject, String message, String fileAttachment, String attachmentName) throws AddressException, MessagingException {
        Properties props = new Properties();

        props.put("mail.smtp.host", this.host);
        props.put("mail.smtp.port", port);
        props.put("mail.smtp.auth", true);
        props.put("mail.debug", false);
        props.put("mail.smtp.starttls.enable", true);
        if (proxySocksHost != null) {
            props.put("mail.smtp.socks.host", proxySocksHost);
        }
        if (proxySocksPort != null) {
            props.put("mail.smtp.socks.port", proxySocksPort);
        }

        Session conexionCorreo = Session.getInstance(props);
        conexionCorreo.setDebug(false);

        Message mensaje = new MimeMessage(conexionCorreo);

        Address desde = new InternetAddress(user);
        // Recipients may be given as a comma-separated list
        String[] tos;
        if (to.contains(",")) {
            tos = to.split(",");
        } else {
            tos = new String[1];
            tos[0] = to;
        }
        List<InternetAddress> para = new ArrayList<InternetAddress>();
        for (int i = 0; i < tos.length; i++) {
            String candidate = tos[i].trim();
            if (!"".equals(candidate)) {
                // One invalid entry aborts the whole send before anything is connected.
                if (!emailValidator.validate(candidate)) {
                    throw new AddressException(candidate + ": invalid address");
                }
                para.add(new InternetAddress(candidate));
            }
        }
        // Covers a recipient string that is empty or only commas and spaces.
        if (para.isEmpty()) {
            throw new AddressException("'': invalid address");
        }
        Address[] dest = new Address[para.size()];
        for (int i = 0; i < para.size(); i++) {
            dest[i] = para.get(i);
        }

        mensaje.setFrom(desde);
        mensaje.setRecipients(Message.RecipientType.TO, dest);
        mensaje.setSubject(subject);

        // With an attachment the body becomes a multipart message: the text part first, then the
        // file read from the given path and shown under attachmentName.
        if (fileAttachment != null && !"".equals(fileAttachment)) {
            BodyPart messageBodyPart = new MimeBodyPart();
            messageBodyPart.setContent(message, "text/plain");

            // Create a multipart message
            Multipart multipart = new MimeMultipart();
            // Set text message part
            multipart.addBodyPart(messageBodyPart);

            messageBodyPart = new MimeBodyPart();
            DataSource source = new FileDataSource(fileAttachment);
            messageBodyPart.setDataHandler(new DataHandler(source));
            messageBodyPart.setFileName(attachmentName);
            multipart.addBodyPart(messageBodyPart);

            // Set the complete message parts as content
            mensaje.setContent(multipart);

        } else {

            mensaje.setContent(message, "text/plain");
        }

        // Credentials go to connect explicitly because the session was created without an
        // authenticator.
        Transport transport = conexionCorreo.getTransport("smtp");

        transport.connect(this.host, this.user, this.pass);
        // The finally block closes the connection even when sending fails; the failure still
        // propagates to the caller.
        try {
            transport.sendMessage(mensaje, mensaje.getAllRecipients());
        } finally {
            transport.close();
        }
    }
}
