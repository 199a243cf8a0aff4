/*
 * Keeps the single current cash-register order (bong) in static state: an OrdreDAO plus the
 * payment transactions that belong to it. init registers the logger, display and return-mode
 * listeners and then opens an order; createNewOrder releases the old order's lock and either lets
 * UserModel reload an unfinished bong or builds a fresh one. Edits such as adding or removing
 * lines or changing the customer go through the DAO, get recalculated and saved, and then fire
 * events through BongModelListenerHandler so those listeners react. Most methods dereference
 * ordreDAO, so init or a load must run before them.
 */
package com.brilevel.cashregister.bong.model;

import com.jidesoft.swing.MultilineLabel;
import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.interfaces.ZiriusModifiedTrackedObject;
import com.zirius.dataObjects.kundeObject;
import com.zirius.dataObjects.linjeObject;
import com.zirius.dataObjects.paymenttransObject;
import com.zirius.dataObjects.utils.ZiriusModel;
import com.zirius.db.EntityService;
import com.zirius.db.ResourceLockerUtil;
import com.zirius.db.jData;
import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.dialog.utilities.QuestionDialogHelper;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.olfi.modules.export.forsendelse.exporter.ExportJob;
import com.zirius.olfi.modules.ordre.OrderLockerUtil;
import com.zirius.olfi.modules.ordre.OrdreDAO;
import com.zirius.olfi.modules.ordre.shipment.ForsendelseHelper;
import com.zirius.olfi.modules.ordre.shipment.OrderShipmentUtil;
import com.zirius.olfi.modules.user.utils.UserUtil;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.bong.model.exception.NoSuchElementException;
import com.brilevel.cashregister.bong.model.listener.BongModelListenerHandler;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.display.DisplayUtil;
import com.brilevel.cashregister.display.listeners.DisplayBongListener;
import com.brilevel.cashregister.login.ReturnModeListener;
import com.brilevel.cashregister.payment.PaymentUtil;
import com.brilevel.logger.PosBongLogger;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.swing.AbstractAction;
import javax.swing.WindowConstants;

public class BongModel {

	/**
	 * The listeners are added before the first order is opened, so the created event fired by
	 * createBong reaches all three.
	 */
	public static void init() {

		BongModelListenerHandler.addOrderListener(new PosBongLogger());
		BongModelListenerHandler.addOrderListener(new DisplayBongListener());
		BongModelListenerHandler.addOrderListener(new ReturnModeListener());

		createNewOrder();
	}

	/**
	 * Generated once when the class loads and passed to every claim and release, so this model is
	 * the same lock holder for every order it locks.
	 */
	private static final String orderModelLockerId = UUID.randomUUID().toString();
	private static OrdreDAO ordreDAO;
	/**
	 * Cleared and refilled whenever an order is created or loaded; setPaymentList replaces the
	 * reference rather than the contents.
	 */
	private static List<paymenttransObject> paymentList = new ArrayList<paymenttransObject>();

	public static OrdreDAO getOrdreDAO() {
		return ordreDAO;
	}

	public static List<paymenttransObject> getPaymentList() {
		System.out.println("paymentList size: " + BongModel.paymentList.size());
		return BongModel.paymentList;
	}

	public static void setPaymentList(final List<paymenttransObject> paymentList) {
		BongModel.paymentList = paymentList;
	}

	public static hodeObject getHode() {
		if (BongModel.ordreDAO != null && BongModel.ordreDAO.getHodeModel() != null) {
			return BongModel.ordreDAO.getHodeModel();
		} else {
			return null;
		}
	}

	/**
	 * Returns null when there is no DAO or no line container, which is why loadOrderFromDb checks
	 * for both null and empty.
	 */
	public static List<linjeObject> getLinjer() {

		if (BongModel.ordreDAO != null && BongModel.ordreDAO.getOrdreLinjer() != null) {
			return BongModel.ordreDAO.getOrdreLinjer().getLinjer();
		} else {
			return null;
		}

	}

	/**
	 * Does nothing before the first order exists. The DAO stays assigned, so getHode still returns
	 * the released order until a new one replaces it.
	 */
	public static void releaseCurrentOrder() {

		OrdreDAO ordreDAO = getOrdreDAO();
		if (ordreDAO != null) {
			hodeObject hodeModel = ordreDAO.getHodeModel();
			OrderLockerUtil.releaseOrder(orderModelLockerId, hodeModel);
		}

	}

	/**
	 * The lock id is read from the head once, and the maintainer compares later heads against that
	 * captured value; the return value is the claim result from OrderLockerUtil.
	 */
	private static boolean lockCurrentOrder(final OrdreDAO ordreDAO) {

		final hodeObject hodeModel = ordreDAO.getHodeModel();
		final String lock_id = hodeModel.getLock_id();

		return OrderLockerUtil.claimOrder(orderModelLockerId, lock_id, new ResourceLockerUtil.LockMaintainer() {

			// The lock stays active as long as the order still carries the claimed lock id
			@Override
			public boolean isDocumentActive() {
				// When no head or lock id can be read, the order still counts as active, so the
				// lock is not given up.
				if (ordreDAO != null && ordreDAO.getHodeModel() != null && ordreDAO.getHodeModel().getLock_id() != null) {
					return ordreDAO.getHodeModel().getLock_id().equals(lock_id);
				} else {
					return true;
				}
			}

			@Override
			public void lockLostUnexpectedly() {

			}

			@Override
			public void lockLostGracefully() {

			}
		});
	}

	public static void createNewOrder() {
		createNewOrder(POS.getDefaultKundeid());
	}

	/**
	 * The old lock is released first on both paths. On the reload path this method does not itself
	 * touch ordreDAO or paymentList.
	 */
	public static void createNewOrder(final int kundeid) {
		releaseCurrentOrder();

		if (!UserModel.loadUnfinishedBong()) {
			System.out.println("Har ingen gammel ordre i POS_AKTIV lager ny");
			createBong(kundeid);
		} else {
			System.out.println("Har gammel ordre i POS_AKTIV henter inn gammel");
		}

	}

	private static void createBong(final int kundeid) {

		System.out.println("Lager ny bong");

		ordreDAO = new OrdreDAO();
		ordreDAO.ny();
		BongModel.paymentList.clear();

		final hodeObject h = ordreDAO.getHodeModel();
		// The lock id must be on the head before lockCurrentOrder reads it. A failed claim only
		// prints a stack trace, and the bong is still built.
		h.setLock_id(UUID.randomUUID().toString());

		if (!lockCurrentOrder(ordreDAO)) {
			new Exception("Dette burde ikke kunne skje, ordre vi akkurat laget er låst!").printStackTrace();
		}

		h.setKundeid(kundeid);
		h.setOrdretypeid(205);
		h.setSelgerid(UserModel.getSelger().getSelgerid());
		h.setOpprettetav(UserModel.getSelger().getSelgerid());
		h.setWorkstationid(POS.getWorkstationID());
		h.setVaaresref("0");

		h.setSessionid("0");

		// A result of 0 leaves the head's current lagerid unchanged.
		final int lager = UserUtil.getLagerid(h.getSelgerid());
		UserModel.getSelger().getLagerid();
		if (lager != 0) {
			h.setLagerid(lager);
		}

		h.setKundensref("");

		System.out.println(h.getEpost() + "  " + h.getKundensref() + "  " + h.getMobil());

		// Saving before the created event means listeners receive an order that has already been
		// calculated and stored.
		BongModel.saveCurrentOrder();

		System.out.println(h.getEpost() + "  " + h.getKundensref() + "  " + h.getMobil());

		disableShipments(h);

		BongModelListenerHandler.fireOrderCreatedEvent();

	}

	/**
	 * Payments are removed and the head is switched from type 205 to 204 and saved before
	 * createNewOrder replaces the DAO. deletedHode keeps the old head, so the caller gets it back
	 * even though getHode then points at the new order.
	 */
	public static hodeObject deleteSale() {

		PaymentUtil.removeAllPayment(getHode().getHodeid());

		final hodeObject deletedHode = getHode();
		getHode().setOrdretypeid(204);

		saveCurrentOrder();

		BongModelListenerHandler.fireOrderDeleted();

		createNewOrder();

		POS.getComponentController().getLoginInfoComponent().setBackgroundColor(POS.getBackgroundMain());
		POS.setBongReturnMode(false);

		return deletedHode;

	}

	/**
	 * ordreDAO is replaced with the order loaded by head id before the lock is tried, so on
	 * failure getHode returns that order until a dialog button is pressed. On success the payments
	 * are reloaded and the type is forced to 205. On failure the method returns false at once, and
	 * the buttons act later.
	 */
	public static boolean loadOrderFromDb(final hodeObject newHode, final hodeObject oldHode) {

		newHode.getLock_id();

		// The current lock is released only when a previous head is given.
		if (oldHode != null) {
			releaseCurrentOrder();
		}

		ordreDAO = new OrdreDAO();
		ordreDAO.hente(4, newHode.getHodeid());

		if (newHode != null && lockCurrentOrder(ordreDAO)) {

			BongModel.paymentList.clear();
			BongModel.paymentList.addAll(PaymentUtil.getPaymentTrans(newHode.getHodeid()));
			getHode().setOrdretypeid(205);

			try {

				if (getLinjer() == null || getLinjer().isEmpty()) {
					getHode().setOrdredato(new Date());
					System.out.println("Ordren er tom og stempler ordre med dagens ordredato.");
				}

			} catch (final Exception e) {
				e.printStackTrace();
			}

			// For example, prosjektid 12 with name "Tak" gives "Service:12 - Tak" as both the
			// customer reference and a text line on the order.
			if (getHode().getProsjektordre()) {
				final String prosjektTxt = "Service:" + getHode().getProsjektid() + " - " + getHode().getProsjektnavn();
				getHode().setKundensref(prosjektTxt);
				BongFactory.addTextLineToOrder(prosjektTxt);
			}

			BongModelListenerHandler.fireOrderLoadedEvent();
			return true;

		}

		final StandardDialog dialog = new StandardDialog("Bong/ordre er låst!", null, ZiriusIcons.getIcon("images/32/edit.png"));
		dialog.setPreferredSize(new Dimension(400, 300));
		dialog.setView(new MultilineLabel(OrderLockerUtil.getLockErrorMessage(newHode)));

		dialog.addAffirmativeButton(new AbstractAction("Lag ny bong") {
			@Override
			public void actionPerformed(ActionEvent e) {

				// This calls createBong directly, so no unfinished bong is reloaded and no lock is
				// released first.
				createBong(POS.getDefaultKundeid());
				dialog.dispose();

			}
		});

		dialog.addAffirmativeButton(new AbstractAction("Prøv på nytt", ZiriusIcons.getIcon("images/16/refresh.png")) {

			@Override
			public void actionPerformed(ActionEvent e) {

				dialog.dispose();
				// The retry may end up showing this same dialog again if the lock is still held.
				loadOrderFromDb(newHode, oldHode);

			}
		});

		if (oldHode != null) {
			dialog.addAffirmativeButton(new AbstractAction("Hent forrige") {
				@Override
				public void actionPerformed(ActionEvent e) {

					// Passing null as the old head means this reload releases nothing and does not
					// offer "Hent forrige" again.
					loadOrderFromDb(oldHode, null);
					dialog.dispose();

				}
			});

		}

		// The window cannot be closed from its frame, so the user has to pick one of the buttons.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		dialog.showDialogInCenter();

		return false;

	}

	private static void disableShipments(final hodeObject h) {

	}

	/**
	 * Compares the invoice amount before and after calculateOrdre at 2 decimals with HALF_UP, so
	 * only changes visible in cents fire the event. For example, 100.004 and 100.001 both become
	 * 100.00 and fire nothing, while 100.005 against 100.004 gives 100.01 against 100.00 and
	 * fires.
	 */
	public static void recalcOrder() {
		final BigDecimal fakturabelopOld = ordreDAO.getHodeModel().getFakturabelop().setScale(2, RoundingMode.HALF_UP);
		ordreDAO.calculateOrdre();
		final BigDecimal fakturabelop = ordreDAO.getHodeModel().getFakturabelop().setScale(2, RoundingMode.HALF_UP);

		if (fakturabelopOld.compareTo(fakturabelop) != 0) {
			System.err.println("Her kjøres BongModelListenerHandler.fireOrderChangedEvent();" + " fakturabelopOld:" + fakturabelopOld + " new :" + fakturabelop);
			BongModelListenerHandler.fireOrderChangedEvent();
		}

	}

	/**
	 * A head with id 0 is skipped. Jobs for the customer are collected, plus jobs for bestiltavid
	 * when that is set, and each one is switched on for the head.
	 */
	public static void enableShipmentOnOrder(final hodeObject h) {

		if (h.getHodeid() == 0) {
			return;
		}

		final List<ExportJob> allPossibleJobsForCustomer = ForsendelseHelper.getAllPossibleJobsForCustomer(h.getKundeid(), h.getHodeid(), false);
		OrderShipmentUtil.getDisabledJobsForHead(h.getHodeid());

		if (h.getBestiltavid() != 0) {
			allPossibleJobsForCustomer.addAll(ForsendelseHelper.getAllPossibleJobsForCustomer(h.getBestiltavid(), h.getHodeid(), true));
		}

		for (ExportJob j : allPossibleJobsForCustomer) {

			// Removes every ".job" in the id, so "invoice.job" becomes "invoice".
			String jxid = j.getId().replace(".job", "");

			OrderShipmentUtil.setRunJobOnHead(h.getHodeid(), true, jxid);

		}
	}

	public static linjeObject getEditingLinje() {
		final linjeObject newOrdreLinje = ordreDAO.getNewOrdreLinje();
		return newOrdreLinje;
	}

	public static void addLinjeObject(final linjeObject line) {
		addLinjeObject(Arrays.asList(line));
	}

	/**
	 * All lines are added first, then a single save, then one event per line in list order, so
	 * listeners see the saved totals. An empty list still saves but fires nothing.
	 */
	public static void addLinjeObject(final List<linjeObject> lines) {

		for (final linjeObject l : lines) {
			ordreDAO.addLinjeObject(l);
		}

		saveCurrentOrder();

		for (final linjeObject l : lines) {
			BongModelListenerHandler.fireLineAddedEvent(l);
		}

	}

	/**
	 * The removal order is display, then DAO, then save; the subtotal is taken after the save, so
	 * it shows the recalculated amount.
	 */
	public static void removeLineFromOrder(final linjeObject line) {

		if (QuestionDialogHelper.showQuestionMessageBox("Slett", "Er du sikker på du vil slette linjen")) {

			// Checked after the user confirms. Any payment, positive or negative, blocks the removal.
			final BigDecimal payedAmount = PaymentUtil.getPayedAmount();

			if (payedAmount.compareTo(BigDecimal.ZERO) != 0) {
				MessageBox.createErrorMessageBox("Det finnes betaling på bong", "Du kan ikke endre på denne bongen").showDialog();
				return;
			}

			DisplayUtil.deleteLine(line);
			ordreDAO.getOrdreLinjer().slettLine(line);

			BongModel.saveCurrentOrder();

			DisplayUtil.subTotal("Total:" + ordreDAO.getHodeModel().getFakturabelop());

			BongModelListenerHandler.fireLineRemovedEvent(line);

		}
	}

	/**
	 * The order is calculated before the workstation, session, editor and time stamps are set and
	 * then stored with lagre. This needs ordreDAO and UserModel.getSelger() to be non-null.
	 */
	public static void saveCurrentOrder() {

		ordreDAO.calculateOrdre();
		getHode().setWorkstationid(POS.getWorkstationID());
		getHode().setSessionid("0");
		getHode().setEndretav(UserModel.getSelger().getSelgerid());
		getHode().setEndretdato(new Timestamp(System.currentTimeMillis()));

		ordreDAO.lagre(ordreDAO.getModel());

		BongModelListenerHandler.fireOrderSavedEvent();
	}

	/**
	 * Builds one line, "type:class;-" followed by ";name:value" for each hashed field, and appends
	 * it to a file. Numbers are written as float, strings trimmed, booleans as 1 or 0, dates as
	 * epoch millis, and nulls as empty text. For example, type "H" with belop 10 gives
	 * "H:<class>;-;belop:10.0".
	 */
	public static void printHash(String type, ZiriusModifiedTrackedObject o, Class clazz) {

		System.err.println("printHash clazz: " + clazz.getName());

		try {

			Field[] declaredFields = ZiriusModel.getFieldsToHashForClass(clazz);

			final StringBuffer b = new StringBuffer();
			b.append(type + ":" + clazz.getName() + ";-");

			System.err.println("--------------------------------");
			for (Field f : declaredFields) {

				f.setAccessible(true);

				Object get = f.get(o);

				if (get == null) {
					get = "";
				}

				b.append(";" + f.getName() + ":");

				if (get == null) {
					b.append(0);
				} else if (get instanceof Number) {
					b.append(String.valueOf(((Number) get).floatValue()));
				} else if (get instanceof String) {
					b.append(((String) get).trim());
				} else if (get instanceof Boolean) {
					b.append(((Boolean) get).booleanValue() ? 1 : 0);
				} else if (get instanceof Date) {
					b.append(String.valueOf(((Date) get).getTime()));
				}

			}

			try {
				Files.write(Paths.get("C:\\tmp\\hode.txt"), (b.toString() + "\r\n").getBytes(), StandardOpenOption.APPEND);
			} catch (final IOException e) {
				e.printStackTrace();
			}

		} catch (IllegalArgumentException | IllegalAccessException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * The old customer is fetched by the head's current kundeid before refreshKunde changes it, so
	 * the event receives both customers. Each step's elapsed time in milliseconds is printed.
	 */
	public static void changeCustomer(final kundeObject newCustomer) throws NoSuchElementException {

		long start = System.currentTimeMillis();
		if (newCustomer == null) {
			throw new NoSuchElementException("Fant ikke kunde");

		} else {

			kundeObject oldCustomer = (kundeObject) EntityService.get(kundeObject.class, getHode().getKundeid());
			System.out.println("Hente old customer  : " + (System.currentTimeMillis() - start));
			start = System.currentTimeMillis();
			BongFactory.refreshKunde(newCustomer, ordreDAO);
			System.out.println("Refresh new customer  : " + (System.currentTimeMillis() - start));
			start = System.currentTimeMillis();
			BongModel.saveCurrentOrder();
			System.out.println("Save order  : " + (System.currentTimeMillis() - start));
			start = System.currentTimeMillis();
			BongModelListenerHandler.fireCustomerChanged(oldCustomer, newCustomer);
			System.out.println("Fire change  : " + (System.currentTimeMillis() - start));
		}

	}

	/**
	 * Whatever EntityService.get returns is passed on as it is; a null result makes the other
	 * overload throw.
	 */
	public static void changeCustomer(final int customerId) throws NoSuchElementException {
		kundeObject newCustomer = (kundeObject) EntityService.get(kundeObject.class, customerId);

		changeCustomer(newCustomer);
	}

	/**
	 * The agreement is set on the head, the lines and the time service when one exists.
	 * recalcOrder fires a change only if the amount moved, but the display is updated every time.
	 * This path does not call saveCurrentOrder.
	 */
	public static void changePriceAgreement(final int prisavtaleid) throws NoSuchElementException {

		System.out.println("Prisavtale  :" + prisavtaleid);

		getHode().setPrisavtaleid(prisavtaleid);

		ordreDAO.getOrdreLinjer().changeAvtale(prisavtaleid);

		if (ordreDAO.getTimeService() != null) {
			System.out.println("timeService");
			ordreDAO.getTimeService().changePrisAvtale(prisavtaleid);
		}

		recalcOrder();

		DisplayUtil.priceAgreementChange(BongModel.getOrdreDAO().getHodeModel());

	}

	/**
	 * Returns true when the query yields at least one row, meaning the customer has
	 * fakturagebyr=1. The finally block closes jdata on both returns and on exceptions.
	 */
	public static boolean isKundeFakturaGebyr(final int kundeid) {
		final jData jdata = new jData();
		try {

			jdata.query("select kundeid from kunde where fakturagebyr=1 and kundeid=" + kundeid);

			if (!jdata.gotoFirst()) {
				return false;
			} else {
				return true;
			}

		} finally {
			jdata.close();
		}
	}

}
