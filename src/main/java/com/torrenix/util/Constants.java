package com.torrenix.util;

// Mail settings, each read from a system property (-Dname=value) with a default for an IMAP server on this machine
public class Constants {

    /**
     * Every value is read once, when the class loads, so properties set later are ignored.
     */
    public static final String MAIL_PROTOCOL = System.getProperty("mail.protocol", "imap");
    public static final String IMAP_SERVER = System.getProperty("imap.server", "localhost");
    /**
     * Integer.getInteger also falls back to 3143 when the property is set but is not a valid
     * integer.
     */
    public static final int IMAP_PORT = Integer.getInteger("imap.port", 3143);
    public static final String IMAP_USERNAME = System.getProperty("imap.username", "bot");
    public static final String IMAP_PASSWORD = System.getProperty("imap.password", "secret");
    public static final String MAILBOX_FOLDER = System.getProperty("mailbox.folder", "INBOX");
}
