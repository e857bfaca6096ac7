// Stand-in for Answers (com.crashlytics.android.answers): an event that only keeps its attributes.
package com.crashlytics.android.answers;

public class InviteEvent extends AnswersEvent<InviteEvent> {
}
