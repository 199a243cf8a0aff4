/*
 * Builds the signature panel for a credit sale: the pad fills the centre, a caption with order
 * number, name and amount sits above, and Clear, Cancel and Approve buttons sit below. The
 * constructor configures the pad from POS settings and turns it on. Approve turns the pad off,
 * then saveSignature renders it into a bitmap and returns its path, and finishSale prints that
 * path on the delivery receipt, adjusts stock, moves the order and starts a new one. The overlay
 * closes last.
 */
package com.brilevel.cashregister.signature;

import com.topaz.sigplus.SigPlus;
import com.zirius.dataObjects.hodeObject;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.olfi.modules.lager.LagerStatusPanel;
import com.zirius.olfi.modules.ordre.orderattachment.AttachmentUtil;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.bong.util.OrdreDAOUtil;
import com.brilevel.cashregister.core.JPOSUtil;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.exceptions.MoveOrderException;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.core.ui.util.ButtonUtil;
import com.brilevel.cashregister.print.PrintBongService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jpos.JposException;

/**
 * Lets the customer sign a credit sale on the signature pad. On approval the signature is saved as
 * a bitmap (and attached to the order when signing as attachment is on), printed on the delivery
 * receipt, and the sale is finished as an unsigned credit sale is: stock adjusted and the order
 * moved to the chosen order type.
 */
public class SignatureComponent extends JPanel {

    /**
     * The order head supplies the caption, the file name and the attachment target.
     */
    private final hodeObject hode;
    /**
     * The order type that finishSale moves the order to.
     */
    private final int ordreType;
    /**
     * The pad component comes from POS rather than being created here, so the settings below
     * change that object.
     */
    private final SigPlus sigObj;

    public SignatureComponent(hodeObject hode, int ordreType) {
        super(new BorderLayout());
        this.hode = hode;
        this.ordreType = ordreType;

        // Port, model and baud rate are set before the tablet is turned on below, and the pad is
        // cleared so that no earlier signature shows.
        sigObj = POS.getSigObj();
        sigObj.setTabletComPort(POS.getSignTopazComport());
        sigObj.setTabletModel(POS.getSignTopazDeviceString());
        sigObj.setTabletBaudRate(POS.getSignTopazBaudrate());
        sigObj.setPreferredSize(new Dimension(500, 200));
        sigObj.clearTablet();
        // State 1 starts capture; both Cancel and Approve set it back to 0 before the overlay
        // closes.
        sigObj.setTabletState(1);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(ButtonUtil.createButton(new AbstractAction("Tøm") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Clear only wipes the pad; capture stays on.
                sigObj.clearTablet();
            }
        }));
        buttonPanel.add(ButtonUtil.createButton(new AbstractAction("Avbryt") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The sale stays open on the receipt.
                sigObj.setTabletState(0);
                OverlayController.getMainOverlay().closeOverlay();
            }
        }));
        buttonPanel.add(ButtonUtil.createButton(new AbstractAction("Godkjenn") {
            @Override
            public void actionPerformed(ActionEvent e) {
                sigObj.setTabletState(0);
                // The sale is finished even when saving fails; in that case a null path is passed
                // on to the receipt.
                finishSale(saveSignature());
                OverlayController.getMainOverlay().closeOverlay();
            }
        }));

        add(new JLabel("Ordrenr " + hode.getOrdrenr() + "  " + hode.getNavn() + "  Beløp: " + hode.getFakturabelop(), JLabel.CENTER), BorderLayout.NORTH);
        add(sigObj);
        add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Returns the path of the saved bitmap, or null when it could not be written.
     */
    private String saveSignature() {
        // Renders the pad as currently displayed into an RGB image of its current on-screen size.
        BufferedImage image = new BufferedImage(sigObj.getWidth(), sigObj.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        sigObj.paint(g);
        g.dispose();
        // There is one file per order number, under sign/ and the workstation id in the document
        // folder; signing the same order again writes the same file.
        File file = new File(POS.getDokumentPath() + "sign/" + POS.getWorkstationID() + "/SIGNATUR_ORDRENR_" + hode.getOrdrenr() + ".bmp");
        try {
            // Creates any missing folders before writing.
            file.getParentFile().mkdirs();
            ImageIO.write(image, "bmp", file);
        } catch (IOException ex) {
            Logger.getLogger(SignatureComponent.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        // Attaching is optional, and a failure to attach is only logged; the path is still
        // returned, so the receipt still carries the signature.
        if (POS.isSignAsVedlegg()) {
            try {
                AttachmentUtil.addAttachment(file, hode.getHodeid(), UserModel.getSelger().getNavn());
            } catch (Exception ex) {
                Logger.getLogger(SignatureComponent.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return file.getPath();
    }

    private void finishSale(String signPath) {
        try {
            // The printed receipt content is also stored on the order as a document. A printer
            // error shows a message and any other error is only logged; either one skips storing
            // the document but not the stock and order steps below.
            String content = PrintBongService.printDeliveryReceipt(hode, BongModel.getLinjer(), signPath);
            OrdreDAOUtil.addBongAsDocument(hode, content);
        } catch (JposException ex) {
            MessageBox.createErrorMessageBox(JPOSUtil.ERROR_MESSAGE_TITLE, "Klarte ikke kommunisere med printer", ex, false).showDialog();
        } catch (Exception ex) {
            Logger.getLogger(SignatureComponent.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Stock is adjusted and saved for the current order whatever happened with the receipt.
        LagerStatusPanel lagerStatusPanel = new LagerStatusPanel(BongModel.getOrdreDAO());
        lagerStatusPanel.activate();
        lagerStatusPanel.juster();
        lagerStatusPanel.lagreDao();
        try {
            // A new order is started only when the move succeeds; if it fails, the message shows
            // and the current order stays loaded.
            BongFactory.flyttOrdre(BongModel.getOrdreDAO(), ordreType);
            BongModel.createNewOrder();
        } catch (MoveOrderException ex) {
            MessageBox.createErrorMessageBox("FEIL", "Klarte ikke å flytte ordre", ex, false).showDialog();
        }
    }
}
