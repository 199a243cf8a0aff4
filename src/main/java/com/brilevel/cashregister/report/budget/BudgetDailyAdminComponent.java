/*
 * Shows the stored daily budgets in an editable JavaFX table embedded in this Swing panel, and
 * lets the user add, edit, delete and re-save them. At construction, loadBudgets fills the shared
 * observable list from the property-store category BudgetDailyModel.KEY_PROPERTY_STORE. The scene
 * is then built on the JavaFX thread, with the table bound to that same list. Every add, amount
 * edit, delete and save writes through to the store at once. Each entry is keyed by
 * BudgetUtil.toKey of its date, so one key holds at most one amount per day and the last write
 * wins.
 */
package com.brilevel.cashregister.report.budget;

import com.jidesoft.combobox.DateChooserPanel;
import com.sun.javafx.application.PlatformImpl;
import com.zirius.core.config.ConfigManager;
import com.zirius.core.config.Property;
import com.brilevel.cashregister.report.FxUtils;

import java.awt.Dimension;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.embed.swing.JFXPanel;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.Callback;

import javax.swing.JPanel;

public class BudgetDailyAdminComponent extends JPanel {
    /**
     * Shared by the day column's rendering and the add button's parsing. The constructor makes it
     * strict, so text such as a day number past the end of its month is rejected rather than
     * rolled into the next month.
     */
    final SimpleDateFormat sdf = new SimpleDateFormat( "dd.MM.yyyy" );
    /**
     * Holds the input row: date field, amount field, add button and save button, in that order.
     * The Enter-key handler depends on that order to pick the next control to focus.
     */
    final HBox hb = new HBox();
    DateChooserPanel datepicker = new DateChooserPanel();    

    /**
     * Backing list for the table. It is filled by loadBudgets before the scene exists, and the add
     * and delete handlers change it, which updates the table directly.
     */
    private ObservableList<BudgetDailyModel> data
            = FXCollections.observableArrayList();

    public BudgetDailyAdminComponent() {
        sdf.setLenient(false);
        initDailyBudgetAdmin();
    }
    
    /**
     * Administrere daglige budsjett.
     */
    private void initDailyBudgetAdmin() {
        // Runs first so the list already holds the stored budgets when the table is bound to it
        // further down.
        loadBudgets();
        final JFXPanel jfxPanel = new JFXPanel();
        jfxPanel.setPreferredSize(new Dimension(1000, 700));
        // PlatformImpl.startup starts the JavaFX toolkit if it is not yet running and runs this
        // Runnable on the JavaFX application thread. All scene nodes below are created there.
        PlatformImpl.startup(new Runnable() {
            @Override
            public void run() {
                Stage stage = new Stage();
                stage.setResizable(true);
                stage.setTitle("Admin daglig budsjett");
                stage.setWidth(1000);
                stage.setHeight(700);

                final TableView table = new TableView();
                final Scene scene = new Scene(new Group());
                final Label label = new Label("Daglig budjsett");

                table.setEditable(true);

                TableColumn dayColumn = new TableColumn("Dag");
                dayColumn.setMinWidth(50);
                // Renders each row's date through sdf as dd.MM.yyyy. A new string property is
                // built on every call, so the column shows a read-only text snapshot and has no
                // edit handler.
                dayColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<BudgetDailyModel, Date>, ObservableValue<String>>() {
                                                  @Override
                                                  public ObservableValue<String> call(TableColumn.CellDataFeatures<BudgetDailyModel, Date> b) {
                                                      SimpleStringProperty property = new SimpleStringProperty();
                                                      property.setValue(sdf.format(b.getValue().getDate()));
                                                      return property;
                                                  }
                                              }
                );

                TableColumn amountColumn = new TableColumn("Beløp");
                amountColumn.setMinWidth(50);
                // PropertyValueFactory finds the "amount" value reflectively on BudgetDailyModel,
                // through an amountProperty() or getAmount() accessor.
                amountColumn.setCellValueFactory(
                        new PropertyValueFactory<BudgetDailyModel, String>("amount"));

                try {
                    // Turns amount cells into text fields when edited; the commit handler below
                    // receives the new text.
                    amountColumn.setCellFactory(TextFieldTableCell.<BudgetDailyModel>forTableColumn());
                    amountColumn.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<BudgetDailyModel, String>>() {
                        public void handle(final TableColumn.CellEditEvent<BudgetDailyModel, String> t) {
                            // The edited row index is mapped back to its model, and the new text
                            // is stored as given, without a numeric check.
                            BudgetDailyModel budgetDailyModel = ((BudgetDailyModel) t.getTableView().getItems().get(t.getTablePosition().getRow()));
                            budgetDailyModel.setAmount(t.getNewValue());
                            // Persists the edit immediately under the day's yyyyMMdd key, so the
                            // save button is not needed to keep it.
                            ConfigManager.getPropertyStore().putValue(false, false, BudgetUtil.toKey(budgetDailyModel.getDate()), budgetDailyModel.getAmount(), BudgetDailyModel.KEY_PROPERTY_STORE);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // MAKE ACTION COLUMNS
                TableColumn col_action = new TableColumn("Slett");
                col_action.setCellValueFactory(
                        new Callback<TableColumn.CellDataFeatures<BudgetDailyModel, Boolean>, ObservableValue<Boolean>>() {
                            @Override
                            public ObservableValue<Boolean> call(
                                    TableColumn.CellDataFeatures<BudgetDailyModel, Boolean> p) {
                                // The value is only a non-null flag that gives each filled row an
                                // item; ButtonCell decides visibility from the empty flag instead.
                                return new SimpleBooleanProperty(p.getValue() != null);
                            }
                        });

                col_action.setCellFactory(
                        new Callback<TableColumn<BudgetDailyModel, Boolean>, TableCell<BudgetDailyModel, Boolean>>() {
                            @Override
                            public TableCell<BudgetDailyModel, Boolean> call(TableColumn<BudgetDailyModel, Boolean> p) {
                                return new ButtonCell();
                            }
                        });

                table.setItems(data);
                table.getColumns().addAll(dayColumn, amountColumn, col_action);

                final TextField addDate = new TextField();

                addDate.requestFocus();
                addDate.selectAll();
                // The prompt shows today's date in dd.MM.yyyy, which demonstrates the format
                // sdf.parse expects when the add button is pressed.
                String mask = sdf.format( new Date() );
                addDate.setPrefColumnCount( 10 );
                addDate.setPromptText( mask );
                // The dots in the mask fall at the same positions as in dd.MM.yyyy: two
                // characters, dot, two characters, dot, four characters.
                FxUtils.addMask( addDate, "  .  .    " );

                addDate.setMaxWidth(dayColumn.getPrefWidth());

                final TextField addAmount = new TextField();
                addAmount.setMaxWidth(amountColumn.getPrefWidth());
                addAmount.setPromptText("Beløp");

                final Button addButton = new Button("Legg til");
                addButton.setOnAction(new EventHandler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent e) {
                        try {
                            // Empty or malformed date text makes sdf.parse throw ParseException.
                            // Nothing is added or stored in that case, the error is logged, and
                            // both fields are still cleared below. The amount text is taken as
                            // typed.
                            BudgetDailyModel budgetDailyModel = new BudgetDailyModel(sdf.parse(addDate.getText()), addAmount.getText());
                            System.out.println("XXX " + budgetDailyModel.getAmount());
                            // A date that is already listed is replaced by the newer amount.
                            data.removeIf(b -> BudgetUtil.toKey(b.getDate()).equals(BudgetUtil.toKey(budgetDailyModel.getDate())));
                            data.add(budgetDailyModel);
                            // Same key scheme as the edit handler, so a re-added date overwrites
                            // the stored amount rather than creating a second entry.
                            ConfigManager.getPropertyStore().putValue(false, false, BudgetUtil.toKey(budgetDailyModel.getDate()), budgetDailyModel.getAmount(), BudgetDailyModel.KEY_PROPERTY_STORE);
                            addDate.requestFocus();
                            addDate.selectAll();
                        } catch (ParseException ex) {
                            ex.printStackTrace();
                            Logger.getLogger(BudgetDailyAdminComponent.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        // Runs after both success and a parse failure, so a rejected entry has to
                        // be retyped in full.
                        addDate.clear();
                        addAmount.clear();
                    }
                });

                final Button saveButton = new Button("Lagre");
                saveButton.setOnAction(new EventHandler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent e) {
                        try {
                            System.out.println("skal lagre til repository");
                            // The selection model's table view is this same table, so the loop
                            // covers every listed row whether or not it is selected.
                            TableView<BudgetDailyModel> tableView = table.getSelectionModel().getTableView();
                            for (BudgetDailyModel b : tableView.getItems()) {
                                System.out.println(BudgetUtil.toKey(b.getDate()) + " budsjett:  " + b.getAmount());
                                // Each row was already stored by the add or edit that produced it;
                                // this rewrites the current value of every row under its day key.
                                ConfigManager.getPropertyStore().putValue(false, false, BudgetUtil.toKey(b.getDate()), b.getAmount(), BudgetDailyModel.KEY_PROPERTY_STORE);
                            }
                        } catch (Exception ex) {
                            Logger.getLogger(BudgetDailyAdminComponent.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                });

                hb.getChildren().addAll(addDate, addAmount, addButton, saveButton);
                hb.setSpacing(3);

                final VBox vbox = new VBox();
                vbox.setSpacing(5);
                vbox.setPadding(new Insets(10, 0, 0, 10));
                vbox.getChildren().addAll(label, table, hb);

                ((Group) scene.getRoot()).getChildren().addAll(vbox);

                // Moves focus from a focused text field to the next input
                EventHandler<KeyEvent> tabPressed = new EventHandler<KeyEvent>() {
                    @Override public void handle(KeyEvent keyEvent) {
                        // Other keys return at once, so typing and Tab behave as normal.
                        if (keyEvent.getCode() != KeyCode.ENTER) {
                            return;
                        }
                        // With hb holding addDate, addAmount, addButton and saveButton, Enter in
                        // addDate focuses addAmount, and Enter in addAmount focuses addButton. The
                        // wrap-to-addDate branch applies only when the last child of hb is a text
                        // field.
                        for(int i = 0; i < vbox.getChildren().size(); i++){
                            if(i == hb.getChildren().size() -1 ){
                                if(hb.getChildren().get(i) instanceof TextField){
                                    addDate.requestFocus();
                                    break;
                                }
                            }else if(hb.getChildren().get(i) instanceof TextField){
                                if(hb.getChildren().get(i).isFocused()){
                                    hb.getChildren().get(i + 1).requestFocus();
                                    break;
                                }
                            }
                        }
                    }
                };

                // The filter sees Enter before any node handler does and installs tabPressed as
                // the scene's key handler. A later Enter reinstalls the same handler, which
                // replaces the earlier one.
                scene.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
                    @Override public void handle(KeyEvent event) {
                        if (event.getCode() == KeyCode.ENTER) {
                            scene.setOnKeyPressed(tabPressed);
                        }
                    }
                });

                stage.setScene(scene);

                // The JFXPanel displays this scene inside the Swing panel; the stage built above
                // is only given the scene here.
                jfxPanel.setScene(scene);
            }
        });

        add(jfxPanel);
    }

    //define the button cell
    private class ButtonCell extends TableCell<BudgetDailyModel, Boolean> {
        final Button cellButton = new Button("Delete");

        ButtonCell() {
            cellButton.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent t) {
                    // get the current item in a row
                    BudgetDailyModel currentBudget =
                            (BudgetDailyModel) ButtonCell.this.getTableView().getItems().get(ButtonCell.this.getIndex());
                    // Removing the model from the shared list also removes the row from the table.
                    data.remove(currentBudget);

                    // Removes the key for this date.
                    ConfigManager.getPropertyStore().removeValue(false, false, BudgetUtil.toKey(currentBudget.getDate()), BudgetDailyModel.KEY_PROPERTY_STORE);
                }
            });
        }

        // Display cellButton when cells are not empty
        @Override protected void updateItem(Boolean t, boolean empty) {
            super.updateItem(t, empty);
            // Filler rows below the data are empty, so they get no button.
            setGraphic(empty ? null : cellButton);
        }
    }

    /**
     * Reads every property in the budget category and turns each yyyyMMdd key back into a date
     * through BudgetUtil.fromKey. A key that does not parse is logged and skipped, and the
     * remaining entries still load. A null value becomes the text "null" through string
     * concatenation.
     */
    private void loadBudgets() {
        ArrayList<Property> allPropertiesFromCategory = ConfigManager.getPropertyStore().getAllPropertiesFromCategory(false, false, BudgetDailyModel.KEY_PROPERTY_STORE);
        for(Property p : allPropertiesFromCategory){
            System.out.println("p: " + p.getKey() + "  " + p.getValue());
            try {
                data.add(new BudgetDailyModel(BudgetUtil.fromKey(p.getKey()), p.getValue() + ""));
            } catch (Exception ex) {
                ex.printStackTrace();
                Logger.getLogger(BudgetDailyAdminComponent.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
