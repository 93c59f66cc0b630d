package com.qualcomm.denali.cxsinterface;

/**
 * Top contacts by interactions. contactType bits: 1, 2, 4 call kinds; 8, 16 message kinds.
 */
public interface ContactsQueryInterface {

	ContactsQueryResult GetTopContactsByNumberOfCalls(int contactType, DenaliLocation poi, DenaliTimeWindow timeWindow, int maxContacts);

	ContactsQueryResult GetTopContactsByNumberOfInteractions(DenaliLocation poi, DenaliTimeWindow timeWindow, int maxContacts);

	ContactsQueryResult GetTopContactsByNumberOfMessages(int contactType, DenaliLocation poi, DenaliTimeWindow timeWindow, int maxContacts);
}
