package com.ibm.j2c.ui.dialogs;

import com.ibm.j2c.ui.plugin.J2CUIPlugin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * An error dialog with expandable message area.
 */
public class J2CErrorDialog extends MessageDialog {

    /**
     * The labels of buttons to appear in this dialog. 
     */
    protected static final String[] LABELS_OK = { IDialogConstants.OK_LABEL };

    /**
     * The labels of buttons to appear in this dialog. 
     */
    protected static final String[] LABELS_OK_DETAILS = {
        IDialogConstants.OK_LABEL, IDialogConstants.SHOW_DETAILS_LABEL };

    /**
     * Reason provided for this exception.
     */
    private String reason_;

    /**
     * The exception for which this dialog is being shown (null allowed)
     */
    private Throwable detail_;

    /**
     * The details button ID, -1 by default.
     */
    private int detailButtonID_ = -1;

    /** 
     * Shared text widget instance.
     */
    private Text text_;

    /**
     * The message shown describing the error.
     */
    private String message_;

    /**
     * The details to show in the dialog.  Overrides the stack trace
     * of the exception passed in.  Set by openError().
     */
    private String detailMessage_;

    /**
     * The default button index.
     */
    private int defaultButtonIndex_ = 0;

    /**
     * The length of the scrollable message area in text lines.
     */
    private static final int TEXT_LINE_COUNT = 15;

    /**
     * Creates an error dialog that optionally shows the exception's stack trace.
     *
     * @param shell the parent shell of the dialog (null allowed).
     * @param dialogTitle the dialog's title.
     * @param message the message to display.
     * @param detail the exception to show in the details area (null allowed).
     * @param labels list of labels for buttons (LABELS_OK or LABELS_OK_DETAILS are currently supported).
     * @param defaultIndex index of the default button.
     */
    public J2CErrorDialog(
        Shell shell,
        String dialogTitle,
        String message,
        Throwable detail,
        String[] labels,
        int defaultIndex) {

        super(shell, dialogTitle, null, message, MessageDialog.ERROR, labels, defaultIndex);

        defaultButtonIndex_ = defaultIndex;
        detail_= detail;
        message_ = message;

        //makes the dialog modal and allows it to be resized when the details are toggled
        setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE);

    }

    /**
     * @see org.eclipse.jface.dialogs.Dialog#open()
     */
    public int open() {
        // The dialog is built here so the buttons exist before focus is set. Window.open builds
        // the shell only when none exists, so super.open() reuses it.
        create();
        // Set focus to the selected button
        Button b = getButton(defaultButtonIndex_);
        // MessageDialog gives each button an ID equal to its index in labels, so the default index
        // can be used as an ID.
        b.setFocus();
        b.getShell().setDefaultButton(b);
        return super.open();
    }

    /**
     * Sets the details button ID
     * @param index the details button ID
     */
    public void setDetailButton(int index) {
        detailButtonID_ = index;
    }

    /**
     * @see org.eclipse.jface.window.Window#buttonPressed(int)
     */
    protected void buttonPressed(int buttonId) {

        // Check if button pressed was Show Details
        if (buttonId != detailButtonID_) {
            // Every button except Details closes the dialog with its own ID. OK is index 0, which
            // equals Window.OK.
            setReturnCode(buttonId);
            close();
        }
        else
            toggleDetailsArea();

    }

    /**
     * Toggles the unfolding of the details area.  This is
     * triggered by the user pressing the details button.
     */
    private void toggleDetailsArea() {
        Point winSize = getShell().getSize();
        // Heights are measured before and after the change so the shell grows or shrinks by
        // exactly the height of the details area.
        Point oldSize = getContents().computeSize(SWT.DEFAULT, SWT.DEFAULT);
        if (text_ != null) {
            text_.dispose();
            text_ = null;
            getButton(detailButtonID_).setText(IDialogConstants.SHOW_DETAILS_LABEL);
        }
        else {
            Composite parent = (Composite)getContents();
            // The text is added after the existing children of the contents composite, so it
            // appears below the button bar.
            createDropDownText(parent);

            getButton(detailButtonID_).setText(IDialogConstants.HIDE_DETAILS_LABEL);
        }

        // Grow or shrink the shell by the change in content height.
        Point newSize = getContents().computeSize(SWT.DEFAULT, SWT.DEFAULT);
        // The width is kept. For example, a 400x200 shell whose content grows from 180 to 405
        // pixels becomes 400x425.
        getShell().setSize(new Point(winSize.x, winSize.y + newSize.y - oldSize.y));
    }

    /**
     * Creates the scrollable details area, showing either the detail
     * message or the stack trace of the exception.
     */
    protected void createDropDownText(Composite parent) {

        text_ = new Text(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);

        // A detail message set by openError takes precedence over the stack trace.
        if (detailMessage_ != null)
            text_.setText(detailMessage_);
        else {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                PrintStream ps = new PrintStream(baos);
                detail_.printStackTrace(ps);
                // For SWTError and SWTException, the stack trace of the wrapped throwable is added
                // under a marker line.
                if (detail_ instanceof SWTError && ((SWTError)detail_).throwable != null) {
                    ps.println("\n*** Stack trace of contained exception ***");
                    ((SWTError)detail_).throwable.printStackTrace(ps);
                }
                else if (detail_ instanceof SWTException && ((SWTException)detail_).throwable != null) {
                    ps.println("\n*** Stack trace of contained exception ***");
                    ((SWTException)detail_).throwable.printStackTrace(ps);
                }
                ps.flush();
                // The IOException catch exists only because OutputStream.flush declares it.
                baos.flush();
                text_.setText(baos.toString());
            }
            catch (IOException e) {}
        }

        GridData data = new GridData(GridData.FILL_BOTH);
        // With a line height of 15 pixels, the area asks for 225 pixels, which is 15 lines.
        data.heightHint = text_.getLineHeight() * TEXT_LINE_COUNT;
        text_.setLayoutData(data);
    }

    /**
     * Open an error style dialog for given exception and exception reason (which takes precedence over the exception's 
     * message) The OK button will appear initially, an additional "Details" button will appear if the message
     * is too long and cannot be fully submitted in the dialog. This allows the user to read all necessary error 
     * reason details. 
     *
     * @param parent shell. 
     * @param title the title of the dialog
     * @param message the message for user to receive.
     * @param reason reason for error.  If it is too long for the dialog, it will be shortened and, if necessary,
     *               a scrollable detailed message containing the entire reason will be created.
     * @param detail the associated thrown exception if approriate (will attempt to disply the entire exception stack trace if necessary).
     */
    public static boolean openError( Shell parent, String title, String message, String reason, Throwable detail) {

        // If no exception is given, reason must not be null. A reason longer than 268 characters
        // shows its first 268 characters plus " ...", and the full text goes to the details area.
        // For example, a 300-character reason shows 272 characters.
        String msg = reason;
        String details = null;
        String[] options = null;
        if (detail == null) {
            if (reason.length() > 268) {
                options = LABELS_OK_DETAILS;
                details = reason;

                // Trim the reason
                StringBuffer truncatedBuf = new StringBuffer(reason);
                truncatedBuf.setLength(268);
                truncatedBuf.append(" ...");
                msg = truncatedBuf.toString();
            }
            else {
                options = LABELS_OK;
                details = null;
                msg = reason;
            }
        }
        else {
            // With an exception, the reason is shown untouched and details stay null, so the
            // details area shows the stack trace.
            options = LABELS_OK_DETAILS;
        }

        // Create and open the dialog
        J2CErrorDialog errorDialog;
        // The OK button is the default only when there is nothing to show in the details area.
        // Otherwise Details (index 1) is the default and also toggles the details area.
        if (detail == null && details == null) {
            errorDialog = new J2CErrorDialog(parent, title, message, detail, options, 0);
        }
        else {
            errorDialog = new J2CErrorDialog(parent, title, message, detail, options, 1);
            errorDialog.setDetailButton(1);
        }

        //set reason for dialog content area
        errorDialog.reason_ = msg;

        //details message must be set before open()
        errorDialog.detailMessage_ = details;

        // Returns true only when OK is pressed. Any other way of closing gives false.
        return (errorDialog.open() == J2CErrorDialog.OK);
    }

    /**
     * @see org.eclipse.jface.dialogs.MessageDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite parent) {

        // create composite
        Composite composite = new Composite(parent, SWT.NONE);

        // create layout to use
        GridLayout layout = new GridLayout();
        layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
        layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
        layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
        layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_FILL));
        composite.setFont(parent.getFont());

        //create horizontal layout
        ((GridLayout)composite.getLayout()).numColumns = 2;

        //create image
        Image image = parent.getDisplay().getSystemImage(SWT.ICON_ERROR);
        if (image != null) {
            Label label = new Label(composite, SWT.NULL);
            image.setBackground(label.getBackground());
            label.setImage(image);
            GridData data = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING);
            // The icon spans three rows: message, "Reason" label and reason text.
            data.verticalSpan = 3;
            label.setLayoutData(data);
        }
        //create message
        if (message != null) {
            Label label = new Label(composite, SWT.WRAP);
            label.setText(message);
            GridData data =
                new GridData(
                    GridData.FILL_HORIZONTAL
                        | GridData.VERTICAL_ALIGN_CENTER
                        | GridData.GRAB_VERTICAL);
            data.widthHint = convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH);
            label.setLayoutData(data);
            label.setFont(parent.getFont());
        }
        //create reason
        if (reason_ != null) {

            Label label = new Label(composite, SWT.NULL);
            label.setText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_REASON"));
            GridData gd = new GridData(GridData.FILL_HORIZONTAL);
            label.setLayoutData(gd);

            label = new Label(composite, SWT.WRAP);
            label.setText(reason_);
            GridData data =
                new GridData(
                    GridData.FILL_HORIZONTAL
                        | GridData.VERTICAL_ALIGN_CENTER
                        | GridData.GRAB_VERTICAL);
            // The reason text is indented under its label.
            data.horizontalIndent = IDialogConstants.INDENT;
            data.widthHint = convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH);
            label.setLayoutData(data);
            label.setFont(parent.getFont());
        }

        return composite;
    }

}
