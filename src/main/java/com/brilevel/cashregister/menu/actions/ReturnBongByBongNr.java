/*
 * Menu action that loads an earlier receipt into the empty bong as return lines. It asks for a
 * receipt number and first searches the statistics headers (stathode) by fakturanr. If nothing is
 * found, it falls back to order headers (hode) with ordretypeid 901. Each copied line gets its
 * antall_1 negated before it is added to BongModel. On success the register is put into return
 * mode and the login info component turns red. On failure the dialog stays open for another try.
 */
package com.brilevel.cashregister.menu.actions;

import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.linjeObject;
import com.zirius.dataObjects.stathodeObject;
import com.zirius.dataObjects.statlinjeObject;
import com.zirius.db.DBService;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.olfi.modules.ordre.utils.OrdreUtils;
import com.zirius.olfi.modules.varer.utils.vareUtil;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.ui.dialog.CashRegisterInputDialog;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;

public class ReturnBongByBongNr extends AbstractAction {
	
	public ReturnBongByBongNr() {
		super("<html>Retur bongNr</html>", ZiriusIcons.getIcon(POS.ICON_PATH + "new/hand_money_green_grey.png"));
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (UserModel.getSelger().getKasseprofil().equals("-1")) {
			// The negated current mode is passed as returnMode, so the "!returnMode" writes in the
			// dialog handler put back the mode that was active before the click. The showMessage
			// argument is not read by the instance method.
			setBongReturnMode(!POS.isBongReturnMode(), false);
			OverlayController.closeAllOverlay();
		} else {
			MessageBox.createMessageBox("Retur modus", "Du må være Administrator for å gjøre dette").showDialog();
		}
	}
	
	public void setBongReturnMode(boolean returnMode, boolean showMessage) {
		System.out.println("Inne i return bongnr");
		// Any line already in the bong blocks the lookup, because the copied return lines would be
		// mixed into that sale.
		if (BongModel.getLinjer().size() > 0) {
			new MessageBox();
			MessageBox.createMessageBox("Varer allerede i bong", "Du kan ikke ha ett pågående salg når du skal kjøre retur på bongnr").showDialog();
		} else {
			// Only the success paths dispose this dialog. Every miss or error returns with it
			// still open.
			CashRegisterInputDialog csd = new CashRegisterInputDialog("BongNr", "", null, "", true);
			csd.addAffirmativeButton(new AbstractAction("Hent", ZiriusIcons.getIcon("images/32/check.png")) {
				public void actionPerformed(ActionEvent e) {
					String bongNr = csd.getInputText();
					
					// the number goes into the where clauses, so only digits are accepted
					if (bongNr == null || !bongNr.trim().matches("\\d+")) {
						// This puts back the mode from before the click, because returnMode holds
						// its negation.
						POS.setBongReturnMode(!returnMode);
						new MessageBox();
						MessageBox.createMessageBox("Ingen treff", "Finner ingen bongnr: " + bongNr).showDialog();
						return;
					}
					
					// Looks up statistics headers whose fakturanr equals the entered number. The
					// digit-only check above keeps the value numeric.
					DBService<stathodeObject> dbService = new DBService<stathodeObject>(stathodeObject.class);
					dbService.addPersistentWhere("stathode.fakturanr=" + bongNr);
					List<stathodeObject> list = dbService.getResult();
					
					// Three cases follow. Exactly one stathode loads its lines. More than one
					// refuses with a "not unique" message. None falls through to the hode lookup
					// in the outer else.
					if (!list.isEmpty()) { //stathode find stathode
						if (list.size() > 1) { //dublicate found
							new MessageBox();
							MessageBox.createMessageBox("Ikke unikt treff", "Finnes flere salg med dette fakturanr/bongnr i statistikken").showDialog();
						} else {
							Iterator iterator = list.iterator();
							if (iterator.hasNext()) { //unique stathode found
								stathodeObject stathode = (stathodeObject) iterator.next();
								System.out.println("retur bongnr : " + bongNr + " kunde: " + stathode.getNavn());
								try {
									// The bong's customer is switched to the original sale's
									// customer before header references are set on
									// BongModel.getHode().
									BongModel.changeCustomer(stathode.getKundeid());
									
									// Both header fields record the source receipt. For input
									// 1234, motpostregnskap becomes "1234" and kundensref becomes
									// "Retur bongnr:1234".
									BongModel.getHode().setMotpostregnskap(bongNr);
									BongModel.getHode().setKundensref("Retur bongnr:" + bongNr);
									
									DBService<statlinjeObject> sld = new DBService<statlinjeObject>(statlinjeObject.class);
									// Statistic lines are matched on both the header id and the
									// journal number of the found stathode.
									sld.addWhere("STATHODEID", "" + stathode.getStathodeid(), "=");
									sld.addWhere("JOURNALNR", "" + stathode.getJournalnr(), "=");
									// The result limit is turned off, so a long receipt is not cut
									// short.
									sld.useLimit(false);
									List<statlinjeObject> result = sld.getResult();
									for (int i = 0; i < result.size(); i++) {
										linjeObject l = OrdreUtils.getNewOrdreLinjeFromStatLinje(stathode, result.get(i));
										// A quantity of 2 becomes -2, so each copied line counts
										// as a returned item.
										l.setAntall_1(l.getAntall_1().negate());
										BongModel.addLinjeObject(l);
									}
								} catch (Exception ee) {
									ee.printStackTrace();
									POS.setBongReturnMode(!returnMode);
									MessageBox.createMessageBox("Feil", "Kunne ikke hente bongnr: " + bongNr).showDialog();
									return;
								}
								
								// Success always ends in return mode, whatever the mode was
								// before. This matches what ReturnBong.setBongReturnMode does, but
								// shows no message.
								POS.setBongReturnMode(true);
								POS.getComponentController().getLoginInfoComponent().setBackgroundColor(Color.red);
								csd.dispose();
							} else { //no stathode in list
								//find hode
								DBService<hodeObject> dbServiceHode = new DBService<hodeObject>(hodeObject.class);
								dbServiceHode.addPersistentWhere("hode.fakturanr=" + bongNr + " and hode.ordretypeid=901");
								List<hodeObject> hodeList = dbServiceHode.getResult();
								
								if (!hodeList.isEmpty()) { //hode find hode
									hodeObject hode = hodeList.get(0);
									System.out.println("retur bongnr HODE : " + hode.getFakturanr() + " kunde: " + hode.getNavn());
									try {
										BongModel.changeCustomer(hode.getKundeid());
										
										BongModel.getHode().setMotpostregnskap(hode.getFakturanr() + "");
										BongModel.getHode().setKundensref("Retur bongnr:" + hode.getFakturanr());
										
										DBService<linjeObject> sld = new DBService<linjeObject>(linjeObject.class);
										sld.addWhere("HODEID", "" + hode.getHodeid(), "=");
										sld.useLimit(false);
										List<linjeObject> result = sld.getResult();
										for (linjeObject oldLine : result) {
											linjeObject l = getNewOrdreLinjeFromLinje(hode, oldLine);
											l.setAntall_1(l.getAntall_1().negate());
											BongModel.addLinjeObject(l);
										}
									} catch (Exception ee) {
										ee.printStackTrace();
										POS.setBongReturnMode(!returnMode);
										MessageBox.createMessageBox("Feil", "Kunne ikke hente bongnr: " + bongNr).showDialog();
										return;
									}
									
									POS.setBongReturnMode(true);
									POS.getComponentController().getLoginInfoComponent().setBackgroundColor(Color.red);
									csd.dispose();
								} else { //no hode fould
									POS.setBongReturnMode(!returnMode);
									new MessageBox();
									MessageBox.createMessageBox("Ingen treff", "Finner ingen bongnr: " + bongNr).showDialog();
								}
								
							}
						}
					} else { //no stathode find stathode
						//find hode
						DBService<hodeObject> dbServiceHode = new DBService<hodeObject>(hodeObject.class);
						// This is the fallback when no stathode matches: it searches order headers
						// with the same fakturanr and order type 901.
						dbServiceHode.addPersistentWhere("hode.fakturanr=" + bongNr + " and hode.ordretypeid=901");
						List<hodeObject> hodeList = dbServiceHode.getResult();
						
						if (!hodeList.isEmpty()) { //hode find hode
							// Only the first matching hode is used. Unlike the stathode path,
							// there is no duplicate check here.
							hodeObject hode = hodeList.get(0);
							System.out.println("retur bongnr HODE : " + hode.getFakturanr() + " kunde: " + hode.getNavn());
							try {
								BongModel.changeCustomer(hode.getKundeid());
								
								// The receipt number is taken from the found header, not from the
								// typed text, so it is written in that header's own format.
								BongModel.getHode().setMotpostregnskap(hode.getFakturanr() + "");
								BongModel.getHode().setKundensref("Retur bongnr:" + hode.getFakturanr());
								
								DBService<linjeObject> sld = new DBService<linjeObject>(linjeObject.class);
								// Order lines are matched on HODEID alone, and the limit is off so
								// every line is returned.
								sld.addWhere("HODEID", "" + hode.getHodeid(), "=");
								sld.useLimit(false);
								List<linjeObject> result = sld.getResult();
								for (linjeObject oldLine : result) {
									// Each order line is rebuilt through
									// getNewOrdreLinjeFromLinje, then negated like the statistic
									// lines.
									linjeObject l = getNewOrdreLinjeFromLinje(hode, oldLine);
									l.setAntall_1(l.getAntall_1().negate());
									BongModel.addLinjeObject(l);
								}
							} catch (Exception ee) {
								ee.printStackTrace();
								POS.setBongReturnMode(!returnMode);
								MessageBox.createMessageBox("Feil", "Kunne ikke hente bongnr: " + bongNr).showDialog();
								return;
							}
							
							// This path finishes the same way as the stathode path: forced return
							// mode, red background, dialog disposed.
							POS.setBongReturnMode(true);
							POS.getComponentController().getLoginInfoComponent().setBackgroundColor(Color.red);
							csd.dispose();
						} else { //no hode fould
							// No stathode or hode matched, so the mode is reset and a "no hits"
							// message is shown while the dialog stays open.
							POS.setBongReturnMode(!returnMode);
							new MessageBox();
							MessageBox.createMessageBox("Ingen treff", "Finner ingen bongnr: " + bongNr).showDialog();
						}
					}
				}
			});
			csd.showDialogInCenter();
		}
	}
	
	/**
	 * Builds a new order line from a blank model made by DBService.ny() and copies the old line's
	 * item, price, discount, VAT, dimension and quantity fields. Several fields are not plain
	 * copies, as noted below. antall_1 is copied unchanged; callers negate it afterwards.
	 */
	public static linjeObject getNewOrdreLinjeFromLinje(hodeObject hode, linjeObject linjeOld) {
		DBService ld = new DBService(linjeObject.class);
		ld.ny();
		
		linjeObject linje = (linjeObject) ld.getModel();
		
		linje.setVareid(linjeOld.getVareid());
		linje.setSalgsenhetspris(linjeOld.getSalgsenhetspris());
		linje.setLagerstyring(vareUtil.isLagerstyring(linjeOld.getVareid()));
		linje.setLagerid(linjeOld.getLagerid());
		linje.setVarenavn(linjeOld.getVarenavn());
		linje.setEnhet(linjeOld.getEnhet());
		linje.setLinjenr(linjeOld.getLinjenr());
		// The new ordered quantity is the old delivered quantity, not the old ordered quantity.
		linje.setAntallbestilt(linjeOld.getAntalllevert());
		linje.setEnhetspris(linjeOld.getEnhetspris());
		linje.setKostpris(linjeOld.getKostpris());
		// The currency factor comes from the header, not from the old line. A zero factor is
		// replaced by 1 just below, so an unset rate of 0 never reaches the line.
		linje.setValutafaktor(hode.getVfaktor());
		linje.setSynlig(linjeOld.getSynlig());
		linje.setLeverandorid(linjeOld.getLeverandorid());
		
		if (linje.getValutafaktor().compareTo(BigDecimal.ZERO) == 0)
			linje.setValutafaktor(new BigDecimal("1"));
		
		linje.setBelopmva(linjeOld.getBelopmva());
		linje.setRabattprosent(linjeOld.getRabattprosent());
		linje.setRabattkr(linjeOld.getRabattkr());
		linje.setHoyde(linjeOld.getHoyde());
		linje.setBredde(linjeOld.getBredde());
		linje.setBelopeksrabatt(linjeOld.getBelopeksrabatt());
		linje.setFakturarabattkr(linjeOld.getFakturarabattkr());
		linje.setFakturarabattprosent(linjeOld.getFakturarabattprosent());
		linje.setAvdelingid(linjeOld.getAvdelingid());
		// The seller is the one logged in now, not the seller of the original sale.
		linje.setSelgerid(UserModel.getSelger().getSelgerid());
		linje.setDimensjon1id(linjeOld.getDimensjon1id());
		
		linje.setAnleggsregisterid(linjeOld.getAnleggsregisterid());
		linje.setIndividid(linjeOld.getIndividid());
		linje.setAktivitetid(linjeOld.getAktivitetid());
		linje.setAvsnittid(linjeOld.getAvsnittid());
		linje.setDimensjon2id(linjeOld.getDimensjon2id());
		linje.setProsjektid(linjeOld.getProsjektid());
		linje.setMvakodeid(linjeOld.getMvakodeid());
		// The VAT percent is looked up again from the line's VAT code instead of being copied from
		// the old line.
		linje.setMvaprosent(OrdreUtils.getMvaProsent(linjeOld.getMvakodeid()));
		linje.setBelop(linjeOld.getBelop());
		linje.setBelopinkmva(linjeOld.getBelopinkmva());
		linje.setFremmedref1(linjeOld.getFremmedref1());
		linje.setFremmedref2(linjeOld.getFremmedref2());
		// Both delivery dates are set to the moment the copy is made.
		linje.setLeveringsdato(new Date());
		linje.setLevdatoonsket(new Date());
		linje.setLaastkostpris(linjeOld.getLaastkostpris());
		linje.setBehandling(linjeOld.getBehandling());
		linje.setAvgiftkode(linjeOld.getAvgiftkode());
		linje.setStrukturtypeid(linjeOld.getStrukturtypeid());
		linje.setStrukturid(linjeOld.getStrukturid());
		linje.setGruppeid(linjeOld.getGruppeid());
		linje.setAntall_1(linjeOld.getAntall_1());
		linje.setAntall_2(linjeOld.getAntall_2());
		linje.setAntall_3(linjeOld.getAntall_3());
		linje.setAntall(linjeOld.getAntall());
		linje.setPaaslagprosent(linjeOld.getPaaslagprosent());
		linje.setEnhetsfaktor(linjeOld.getEnhetsfaktor());
		
		return linje;
	}
	
}
