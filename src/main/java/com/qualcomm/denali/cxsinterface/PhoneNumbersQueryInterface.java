package com.qualcomm.denali.cxsinterface;

/**
 * Top phone numbers by interactions, with the contact type bits of ContactsQueryInterface.
 */
public interface PhoneNumbersQueryInterface {

	ContactsQueryResult GetTopPhoneNumbersByNumberOfCalls(int contactType, DenaliLocation poi, DenaliTimeWindow timeWindow, int maxNumbers);

	ContactsQueryResult GetTopPhoneNumbersByNumberOfInteractions(DenaliLocation poi, DenaliTimeWindow timeWindow, int maxNumbers);

	ContactsQueryResult GetTopPhoneNumbersByNumberOfMessages(int contactType, DenaliLocation poi, DenaliTimeWindow timeWindow, int maxNumbers);
}
