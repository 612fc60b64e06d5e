/*
 * Runs an in-memory GreenMail server for each test, with IMAP on the host, port and protocol from
 * Constants and a test SMTP port used only to deliver three mails. It then checks what
 * FetchEmails.getEmailsImap returns for a subject, a sender and a flag. Stopping the server after
 * each test gives every test fresh, unread mail.
 */
package com.torrenix.emailutil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.torrenix.exceptionutil.ApplicationException;
import com.torrenix.util.Constants;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Message;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FetchEmailsTest {

    /**
     * The user's mail address; setUser below ties it to the login name and password from
     * Constants.
     */
    static final String MAILBOX = Constants.IMAP_USERNAME + "@localhost";
    final ServerSetup smtp = ServerSetupTest.SMTP;
    GreenMail greenMail;

    @BeforeEach
    void startServer() {
        greenMail = new GreenMail(new ServerSetup[] {
            smtp, new ServerSetup(Constants.IMAP_PORT, Constants.IMAP_SERVER, Constants.MAIL_PROTOCOL) });
        greenMail.start();
        greenMail.setUser(MAILBOX, Constants.IMAP_USERNAME, Constants.IMAP_PASSWORD);
        GreenMailUtil.sendTextEmail(MAILBOX, "alice@localhost", "Invoice 1", "first", smtp);
        GreenMailUtil.sendTextEmail(MAILBOX, "bob@localhost", "invoice 2", "second", smtp);
        GreenMailUtil.sendTextEmail(MAILBOX, "alice@localhost", "Newsletter", "news", smtp);
        // Blocks until all three mails are delivered, so no test starts before they reach the
        // mailbox.
        greenMail.waitForIncomingEmail(3);
    }

    @AfterEach
    void stopServer() {
        greenMail.stop();
    }

    @Test
    void fetchesMatchingMailsNewestFirstAndMarksThemRead() throws Exception {
        // Subject matching ignores case, an empty sender stands for any sender, and invoice 2
        // comes first because it was sent last.
        assertEquals(List.of("invoice 2", "Invoice 1"), subjects(new FetchEmails().getEmailsImap("INVOICE", "", true)));
        assertEquals(List.of("Invoice 1"), subjects(new FetchEmails().getEmailsImap("invoice", "alice@localhost", false)));
        // The third call comes back empty because the first call, made with true, left both
        // invoices read.
        assertTrue(new FetchEmails().getEmailsImap("invoice", "", true).isEmpty());
    }

    @Test
    void emptySubjectOrNoMailFoundIsApplicationException() {
        assertThrows(ApplicationException.class, () -> new FetchEmails().getEmailsImap("", "", true));
        // On fresh mail a false flag finds no match, and the test expects an exception here rather
        // than an empty list.
        assertThrows(ApplicationException.class, () -> new FetchEmails().getEmailsImap("invoice", "", false));
    }

    private List<String> subjects(List<Message> messages) throws Exception {
        List<String> subjects = new ArrayList<>();
        for (Message message : messages) {
            subjects.add(message.getSubject());
        }
        return subjects;
    }
}
