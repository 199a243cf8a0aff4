/*
 * Loads the users who may log in at this register from the selger table and turns each row into a
 * LoginUser with a 64×64 picture. createModel takes every user with KASSESPERRET at 0, a non-empty
 * user name and password and a validity window that contains the current time, also filtered by
 * department when department mode is on and the department exists. getAvailableActiveUsers runs
 * its own query on each call, for such users who are the ENDRETAV of an order header with type
 * above 200 on this workstation. Both use getImageIconForUser, which falls back to the default
 * user icon.
 */
package com.brilevel.cashregister.login;

import com.zirius.db.jData;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.olfi.modules.firma.AvdelingUtils;
import com.zirius.olfi.modules.user.userimage.UserImageUtil;
import com.zirius.olfi.modules.user.userimage.image.resizing.ImageScaler;
import com.brilevel.cashregister.core.POS;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

public class LoginModel {

    /**
     * Set from the list given to the constructor and returned as is by the getter.
     */
    private List<LoginUser> availableUsers;
    private List<LoginUser> availableActiveUsers;

    public static LoginModel createModel() {
        List<LoginUser> availableUsers = new ArrayList<LoginUser>();
        List<LoginUser> availableActiveUsers = new ArrayList<LoginUser>();
        jData sql = new jData();
        // The finally closes the jData handle even when the query or an image lookup throws.
        try {
            String qry = "select selgerid,brukernavn,navn from selger where KASSESPERRET=0 and LENGTH(brukernavn)>0 and LENGTH(passord)>0 and GYLDIGFRA <= NOW() and GYLDIGTIL >= NOW() order by brukernavn";
            if(POS.isDepartmentMode()) {
                String departmentID = POS.getDepartmentID();
                if(AvdelingUtils.doAvdelingExsist(departmentID)) {
                    System.out.println("LoginModel avdeling: " + departmentID);
                    qry = "select selgerid,brukernavn,navn "+
                        "from selger "+
                        "where KASSESPERRET=0 "+
                        "and LENGTH(brukernavn)>0 " +
                        "and LENGTH(passord)>0 "+
                        "and GYLDIGFRA <= NOW() " +
                        "and GYLDIGTIL >= NOW() "+
                        "and avdelingid='"+ departmentID + "' "+
                        " order by brukernavn";
                }
            }
            // Rows arrive ordered by user name and are appended in that order.
            sql.query(qry);
            // With no matching rows gotoFirst is false and the model gets an empty list.
            if (sql.gotoFirst()) {
                do {
                    String userName = sql.getPropertyNotNull("brukernavn");
                    String realName = sql.getPropertyNotNull("navn");
                    String selgerid = sql.getPropertyNotNull("selgerid");
                    ImageIcon actualImage = getImageIconForUser(selgerid);
                    availableUsers.add(new LoginUser(realName, userName, actualImage));
                } while (sql.gotoNext());
            }
        } finally {
            sql.close();
        }
        return new LoginModel(availableUsers);
    }

    public LoginModel(List<LoginUser> availableUsers) {
        this.availableUsers = availableUsers;
    }

    public List<LoginUser> getAvailableUsers() {
        return availableUsers;
    }

    /**
     * Nothing is cached: each call queries again and builds a new list, distinct keeps one row per
     * user who changed several headers, and the result is ordered by full name.
     */
    public List<LoginUser> getAvailableActiveUsers() {
        List<LoginUser> availableActiveUsers = new ArrayList<LoginUser>();
        String qry = "select distinct SELGER.selgerid,SELGER.brukernavn,SELGER.navn from selger "+
        "INNER JOIN hode on hode.ENDRETAV=selger.selgerid and hode.ORDRETYPEID>200 and hode.WORKSTATIONID='"+POS.getWorkstationID()+"' "+
        " where KASSESPERRET=0 " +
        "and LENGTH(brukernavn)>0 " +
        "and LENGTH(passord)>0 " +
        "and GYLDIGFRA <= NOW() " +
        "and GYLDIGTIL >= NOW() "+
        "order by SELGER.navn ";
        // try-with-resources closes the handle even if a row or image lookup throws.
        try (jData sql2 = new jData()) {
            sql2.query(qry);
            if (sql2.gotoFirst()) {
                do {
                    String userName = sql2.getPropertyNotNull("brukernavn");
                    String realName = sql2.getPropertyNotNull("navn");
                    String selgerid = sql2.getPropertyNotNull("selgerid");
                    ImageIcon actualImage = getImageIconForUser(selgerid);
                    availableActiveUsers.add(new LoginUser(realName, userName, actualImage));
                } while (sql2.gotoNext());
            }

        }
        return availableActiveUsers;
    }

    /**
     * Copies the thumbnail into an ARGB BufferedImage of the same size and scales that to 64×64. A
     * null thumbnail or any exception falls through to the default icon; for example, a thumbnail
     * whose size is not yet known reports width -1, the BufferedImage constructor throws, and the
     * default icon is returned.
     */
    private static ImageIcon getImageIconForUser(String selgerid) {
        try {
            Image userImageThumb = UserImageUtil.getUserImageThumbnail(selgerid);
            if (userImageThumb != null) {
                final int w = userImageThumb.getWidth(null);
                final int h = userImageThumb.getHeight(null);
                BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g2d = (Graphics2D) image.getGraphics();
                g2d.drawImage(userImageThumb, 0, 0, null);
                g2d.dispose();
                return new ImageIcon(ImageScaler.getScaledInstance(image, 64, 64, true));
            }
        } catch (Exception e) {
        }

        //FALLBACK TO DEFAULT ICON
        return ZiriusIcons.getIcon(POS.ICON_PATH + "new/user64x64.png");
    }
}
