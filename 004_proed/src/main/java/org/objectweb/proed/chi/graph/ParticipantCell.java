/*
 * The lane of a participant in the participant view of a graph.
 */
package org.objectweb.proed.chi.graph;

import org.jgraph.graph.DefaultGraphCell;
import org.objectweb.proed.graphModel.Participant;

public class ParticipantCell extends DefaultGraphCell {

	private static final long serialVersionUID = 1L;

	private Participant participant;

	public ParticipantCell(Participant participant) {
		super(participant.getName());
		this.participant = participant;
	}

	public Participant getParticipant() {
		return participant;
	}
}
