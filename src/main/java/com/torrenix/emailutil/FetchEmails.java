/*
 * Connects to a mail store using the protocol, server and credentials in Constants, searches one
 * folder for read or unread mail, optionally from one sender, and returns matching messages whose
 * subject contains the given text. Each call rebuilds the session, search terms and result list in
 * instance fields, so one instance should not serve concurrent calls. Every failure, including
 * this method's own validation errors, leaves as one ApplicationException with a prefixed message.
 */
package com.torrenix.emailutil;

import com.torrenix.exceptionutil.ApplicationException;
import com.torrenix.logutil.Log;
import com.torrenix.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;
import javax.mail.search.AndTerm;
import javax.mail.search.FlagTerm;
import javax.mail.search.FromTerm;
import javax.mail.search.SearchTerm;

public class FetchEmails {
    String strExceptionMessage;
    
    Session session;
    Store store;
    Folder inboxFolder;
    
    SearchTerm sender;
    Flags seen;
    FlagTerm unseenFlagTerm;
    Message[] messages;
    SearchTerm searchTerm;
    
    List<Message> listMessage;
    
    public List<Message> getEmailsImap(String emailSubject, String senderEmailId, boolean unreadMails) throws ApplicationException {

        try {
            session = Session.getDefaultInstance(new Properties());
            listMessage = new ArrayList<>();
            store = session.getStore(Constants.MAIL_PROTOCOL);
            store.connect(Constants.IMAP_SERVER, Constants.IMAP_PORT, Constants.IMAP_USERNAME, Constants.IMAP_PASSWORD);         
        
            inboxFolder = store.getFolder(Constants.MAILBOX_FOLDER);
            System.out.println(inboxFolder.getUnreadMessageCount());
            inboxFolder.open(Folder.READ_WRITE);

            seen = new Flags(Flags.Flag.SEEN);
            
            // True matches messages without the SEEN flag; false matches only messages already
            // marked seen, not all mail.
            if (unreadMails) {
                unseenFlagTerm = new FlagTerm(seen, false);
            } else {
                unseenFlagTerm = new FlagTerm(seen, true);
            }
            
            // An empty sender means no sender filter; a null sender throws here and is reported
            // through the catch below.
            if (!senderEmailId.equals("")) {
                sender = new FromTerm(new InternetAddress(senderEmailId));               
                searchTerm = new AndTerm(unseenFlagTerm, sender);               
                messages = inboxFolder.search(searchTerm);
            } else {              
                messages = inboxFolder.search(unseenFlagTerm);
            }
         
            Log.info("Getting the Emails...");
            Log.info("Email count: "+ messages.length);
            
            // Arrays.asList is backed by the array, so this reverses messages in place and the
            // loop below scans from the end of the search result.
            Collections.reverse(Arrays.asList(messages));
                        
            // The subject check runs only after the mailbox search, and the exception it throws is
            // caught below and rewrapped.
            if (emailSubject == null || emailSubject.equals("")) {
                throw new ApplicationException("Mandatory field Subject is not supplied");

            } else {
                // Check if the email search satisfies
                if (messages.length > 0) {
                    // Scans at most 31 messages (indices 0 through 30): with 50 matches, the last
                    // 19 in scan order are ignored even if their subjects match.
                    for (int i = 0; i <= 30 && i < messages.length; i++) {
                        // Case-insensitive substring match, so the subject text "invoice" matches
                        // "Your INVOICE is ready".
                        if (messages[i].getSubject().toLowerCase().contains(emailSubject.toLowerCase())) {

                            Log.info("Mail body: "+ messages[i].getContent().toString());

                            listMessage.add(messages[i]);

                        }
                    }
                } else {
                    throw new ApplicationException("The search criteria didn't return any mails");
                }
            }
        } catch (Exception e) {
            // ApplicationExceptions thrown above are caught here too, so their text arrives with
            // this prefix added.
            strExceptionMessage = "Failure in getting the Emails. Exception message: " + e.getMessage();
            Log.error(strExceptionMessage);
            throw new ApplicationException(strExceptionMessage);
        }       
        // Can be empty when the search found messages but none in the scanned window matched the
        // subject.
        return listMessage;
    }
}
