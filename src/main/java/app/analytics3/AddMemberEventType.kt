/*
 * Plain enum of two add-member event kinds that carry no resource ids.
 */
package app.analytics3

enum class AddMemberEventType {
    ADD_MEMEBER_AB_TEST_START,
    ADD_MEMEBER_TAPPED_BUTTON,
}
