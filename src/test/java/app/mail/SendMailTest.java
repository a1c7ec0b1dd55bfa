/*
 * Tests mail sending against an in-process GreenMail SMTP server on a free port, with a user whose
 * login is the sender address. One test checks multipart and plain-text messages and that each
 * recipient gets a copy. The other checks that bad recipient lists throw before anything is sent.
 */
package app.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.File;
import java.nio.file.Files;

import javax.mail.Multipart;
import javax.mail.internet.AddressException;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SendMailTest {
    GreenMail greenMail;
    SendMail sendMail;

    @BeforeEach
    void start() {
        greenMail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        greenMail.start();
        greenMail.setUser("sender@example.com", "sender@example.com", "secret");
        // The port is passed as text because SendMail takes it as a String.
        sendMail = new SendMail("127.0.0.1", String.valueOf(greenMail.getSmtp().getPort()),
                "sender@example.com", "secret", null, null);
    }

    @AfterEach
    void stop() {
        greenMail.stop();
    }

    @Test
    void sendsTextThenAttachmentToEveryAddress(@TempDir File dir) throws Exception {
        File file = new File(dir, "catalogue.tmp");
        Files.write(file.toPath(), "{}".getBytes());
        // Two comma-separated recipients with a space between them; the file is stored as
        // catalogue.tmp but attached as catalogue.json.
        sendMail.sendMail("a@example.com, b@example.com", "Catalogue", "Hello", file.getPath(), "catalogue.json");

        MimeMessage[] received = greenMail.getReceivedMessages();
        // One copy per recipient, so two addresses give 2 messages.
        assertEquals(2, received.length);
        Multipart parts = (Multipart) received[0].getContent();
        assertEquals("Hello", GreenMailUtil.getBody(parts.getBodyPart(0)));
        // The name shown on the attachment comes from the last argument, not from the file on
        // disk.
        assertEquals("catalogue.json", parts.getBodyPart(1).getFileName());
        assertEquals("{}", GreenMailUtil.getBody(parts.getBodyPart(1)));

        // With no attachment the message is plain text, so its body is read directly instead of as
        // parts.
        sendMail.sendMail("c@other.org", "Plain", "Only text", null, null);
        assertEquals("Only text", GreenMailUtil.getBody(greenMail.getReceivedMessagesForDomain("other.org")[0]));
    }

    @Test
    void rejectsInvalidOrMissingAddressesBeforeSending() {
        // One bad address rejects the whole list, and the valid one is not sent either.
        assertThrows(AddressException.class, () -> sendMail.sendMail("a@example.com, not-an-address", "S", "M", null, null));
        // A list holding only blanks and a comma is rejected, not sent to nobody.
        assertThrows(AddressException.class, () -> sendMail.sendMail(" , ", "S", "M", null, null));
        assertEquals(0, greenMail.getReceivedMessages().length);
    }
}
