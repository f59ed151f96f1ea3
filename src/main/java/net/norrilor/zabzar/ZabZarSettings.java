/*
 * Shows one row per Allowed entry of the model: its name, its current output, the outputs it
 * allows and an editable definition. The rows are built once from the model's list. Labels and
 * fields are then found by the Allowed name through three maps, and the fields carry that name as
 * their component name. Model callbacks refresh the output labels and allowed-output labels, and
 * allowedChanged also reloads the definition texts. Pressing Enter in a definition writes it back,
 * re-evaluates the model and marks it changed.
 */
package net.norrilor.zabzar;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.norrilor.zabzar.components.Allowed;
import net.norrilor.zabzar.components.Switch;
import net.norrilor.zabzar.components.ZabZarModel;
import net.norrilor.zabzar.components.ZabZarModelListener;
import net.norrilor.zabzar.logic.Output;

/**
 * Settings panel for each ZabZarPanel.
 */
@SuppressWarnings("serial")
public class ZabZarSettings extends JPanel implements ZabZarModelListener,
        ActionListener {

    private ZabZarModel model;
    /**
     * These maps link each row's widgets back to the model by Allowed name; duplicate names would
     * leave only the last row in each map.
     */
    private Map<String, JLabel> states = new HashMap<String, JLabel>();
    private Map<String, JLabel> cans = new HashMap<String, JLabel>();
    private Map<String, JTextField> fields = new HashMap<String, JTextField>();

    public ZabZarSettings(ZabZarModel model) {
        this.model = model;
        model.addListener(this);
        initComponents();
    }

    private void initComponents() {
        this.setLayout(new GridBagLayout());
        this.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

        // One constraints object is reused for every cell. GridBagLayout copies it on add, which
        // is why gridwidth is reset to 1 after each wide cell.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridwidth = 1;

        // hlavicka
        JLabel label = new JLabel("Name       ");
        constraints.weightx = 0.0;
        constraints.gridx = 0;
        constraints.gridy = 1;
        this.add(label, constraints);
        constraints.weightx = 0.0;
        label = new JLabel("Output         ");
        constraints.gridx = 1;
        this.add(label, constraints);
        label = new JLabel("Inputs                ");
        constraints.gridx = 2;
        constraints.weightx = 0.0;
        this.add(label, constraints);
        label = new JLabel("Definition");
        constraints.gridx = 3;
        constraints.weightx = 1.0;
        constraints.gridwidth = 5;
        this.add(label, constraints);
        constraints.gridwidth = 1;

        // The header is row 1, and entries start at row 2. Column 3 spans five cells with weightx
        // 1, so only the definition fields take extra width.
        int row = 2;
        for (Allowed allowed : model.getAllowedList()) {
            // popisek
            JLabel name = new JLabel(allowed.getName());
            // stav
            JLabel state = new JLabel("<->");
            // povoleni
            JLabel can = new JLabel("<->");
            states.put(allowed.getName(), state);
            cans.put(allowed.getName(), can);
            // definice
            JTextField field = new JTextField(allowed.getAllowedString());
            fields.put(allowed.getName(), field);

            constraints.weightx = 0.0;
            constraints.gridx = 0;
            constraints.gridy = row;
            this.add(name, constraints);
            constraints.weightx = 0.0;
            constraints.gridx = 1;
            this.add(state, constraints);
            constraints.weightx = 0.0;
            constraints.gridx = 2;
            this.add(can, constraints);
            constraints.gridx = 3;
            constraints.weightx = 1.0;
            constraints.gridwidth = 5;
            this.add(field, constraints);
            constraints.gridwidth = 1;
            // listener na textField
            field.addActionListener(this);
            // This name is the key that actionPerformed and allowedChanged use to find the field's
            // Allowed.
            field.setName(allowed.getName());

            row++;
        }

        updateStates();
        updateCans();
    }

    /**
     * Outputs true, false and null give "<1,0,->". A null or empty list leaves builder null, so
     * the label shows "<->". Allowed entries without a row are skipped.
     */
    private void updateCans() {
        for (Allowed act : model.getAllowed().values()) {
            JLabel can = cans.get(act.getName());
            if (can != null) {
                StringBuilder builder = null;
                if (act.getAllowedOutputs() != null) {
                    for (Output out : act.getAllowedOutputs()) {
                        if (builder == null) {
                            builder = new StringBuilder("<");
                        } else {
                            builder.append(',');
                        }
                        if (out == null) {
                            builder.append("-");
                        } else {
                            builder.append(out.output() ? "1" : "0");
                        }
                    }
                    if (builder != null) {
                        builder.append('>');
                    }
                }
                if (builder != null) {
                    can.setText(builder.toString());
                } else {
                    can.setText("<->");
                }
            }
        }
    }

    /**
     * Only outputs with a matching row are shown, as "<1> " or "<0>"; other outputs in the model
     * are ignored.
     */
    private void updateStates() {
        for (String actName : model.getOutputs().keySet()) {
            JLabel state = states.get(actName);
            if (state != null) {
                state.setText(model.getOutputs().get(actName).output() ? "<1> " : "<0>");
            }
        }
    }

    @Override
    public void allowedChanged() {
        // update formulas
        for (JTextField field : fields.values()) {
            Allowed act = model.getAllowed().get(field.getName());
            field.setText(act.getAllowedString());
        }
        this.updateCans();
        this.updateStates();
    }

    @Override
    public void stateChanged(Switch aSwitch) {
        this.updateCans();
        this.updateStates();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // apply the edited definition and re-evaluate the model
        JTextField field = (JTextField) e.getSource();

        Allowed act = model.getAllowed().get(field.getName());
        act.setAllowedString(field.getText());
        model.evaluateAll();
        model.fireStateChanged(null);
        model.setChanged(true);
    }
}
