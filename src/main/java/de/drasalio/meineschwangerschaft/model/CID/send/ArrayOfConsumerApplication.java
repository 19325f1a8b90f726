package de.drasalio.meineschwangerschaft.model.CID.send;

/**
 * Type of the Profile's "ConsumerApplications" element. The app never fills it: the field stays
 * null, so nothing of it is sent.
 */
public class ArrayOfConsumerApplication {
}
