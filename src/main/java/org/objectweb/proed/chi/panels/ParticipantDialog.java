/*
 * Dialog that creates or edits a participant of the process: its name, type (HUMAN, SYSTEM or
 * ROLE), description and mapper (a type, and a class name for a custom one). Validating it
 * applies the values to the participant, or adds a new one to the process, and closes it.
 */
package org.objectweb.proed.chi.panels;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

import org.objectweb.proed.Trace;
import org.objectweb.proed.Utils;
import org.objectweb.proed.chi.components.ProEdJComboBox;
import org.objectweb.proed.chi.components.ProEdPanel;
import org.objectweb.proed.chi.components.ProEdTextField;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.Mapper;
import org.objectweb.proed.graphModel.Participant;
import org.objectweb.proed.graphModel.exception.ParticipantTypeException;
import org.objectweb.proed.resources.PropertiesManager;

public class ParticipantDialog extends DialogDyn {

	private static final long serialVersionUID = -8190637052851297617L;

	/**
	 * The order here is the order of the type combo; addCombo selects the entry equal to the
	 * participant's type, and for a new one the null selection matches none of them.
	 */
	private static final String[] TYPES = { "HUMAN", "SYSTEM", "ROLE" };

	/** The participant edited, or the one created once validated */
	private Participant participant;

	private ProEdTextField jTextFieldName;

	private ProEdJComboBox comboType;

	private ProEdTextField textFieldDescription;

	private ProEdJComboBox comboTypeMapper;

	private ProEdTextField textFieldClassName;

	public ParticipantDialog(boolean isNew, MainFrame owner, Participant participant) {
		super("Participant", owner, isNew);
		this.participant = participant;
		// Null both for a new participant and for one without a mapper, so the mapper combo then
		// starts on its empty first choice and the class name is empty.
		Mapper mapper = participant == null ? null : participant.getMapper();
		ProEdPanel general = new ProEdPanel(new GridBagLayout());
		jTextFieldName = addTextField(general, 0, "Name", true, participant == null ? ""
			: participant.getName());
		comboType = addCombo(general, 1, "Type", TYPES, participant == null ? null : participant
			.getType());
		textFieldDescription = addTextField(general, 2, "Description", false,
			participant == null ? "" : participant.getDescription());
		// The first choice, empty, leaves the participant without a mapper.
		Vector types = new Vector(Arrays.asList(Utils.tokenize(PropertiesManager
			.getProperty("Mapper.Choice"), " ")));
		types.add(0, "");
		// Passing "" rather than null lets the empty first entry match by equals when there is no
		// mapper.
		comboTypeMapper = addCombo(general, 3, "Mapper", types.toArray(), mapper == null ? ""
			: mapper.getType());
		textFieldClassName = addTextField(general, 4, "ClassName", false, mapper == null ? ""
			: mapper.getCustomValue());
		addGeneralPage(general);
		// The dialog only closes from validateParticipant on success, so a missing name or a
		// refused type leaves it open for correction.
		getButtonValidate().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				validateParticipant();
			}
		});
		layoutDialog();
	}

	private void validateParticipant() {
		// The name is the only duty field here, so this check covers the name alone.
		if (!checkFields()) {
			showMissingField(firstMissingField());
			return;
		}
		try {
			String name = getText(jTextFieldName);
			String type = (String) getSelectedValue(comboType);
			// A null participant means a new one: it is built for the main frame's workflow and
			// appended to that workflow's participants; an existing one is changed in place.
			if (participant == null) {
				participant = new Participant(name, type, getText(textFieldDescription), owner
					.getWorkflowConcerned());
				owner.getWorkflowConcerned().getParticipants().add(participant);
			} else {
				participant.setName(name);
				participant.setType(type);
				participant.setDescription(getText(textFieldDescription));
			}
			// getSelectedValue gives the raw value rather than its shown text, so the empty choice
			// compares equal to "".
			String typeMapper = (String) getSelectedValue(comboTypeMapper);
			if (typeMapper == null || typeMapper.equals(""))
				participant.setMapper(null);
			else {
				// The class name is null when blank, and it is kept whatever mapper type is
				// chosen.
				Mapper mapper = new Mapper(typeMapper, getText(textFieldClassName));
				mapper.setParticipant(participant);
				participant.setMapper(mapper);
			}
			dispose();
		} catch (ParticipantTypeException e) {
			Trace.error(getClass(), "validateParticipant()", e.getMessage());
			showMissingField(getFieldText("Type"));
		}
	}
}
