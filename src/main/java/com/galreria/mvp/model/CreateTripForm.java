/*
 * Holds the state of a trip creation form, built through the Lombok builder or the all-args
 * constructor. createDefault seeds it with now as the start, an end one day later, two hours, a
 * flexible meeting time, one person and an empty preference list. updateDateFrom and updateDateTo
 * keep dateTo from falling before dateFrom by moving it to one day after dateFrom. The display
 * getters turn empty fields into placeholder labels, and isValid gates submission.
 */
package com.galreria.mvp.model;

import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.common.base.Joiner;
import com.google.common.collect.Collections2;
import com.galreria.R;
import com.galreria.api.entity.MeetingTime;
import com.galreria.api.entity.NumberOfPeople;
import com.galreria.api.entity.PreferredSex;
import com.galreria.util.DateFormatUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Builder
@Data
@AllArgsConstructor
public class CreateTripForm {
	private Date dateFrom;
	private Date dateTo;
	private String placeId;
	private String placeName;
	private int hours;
	private MeetingTime meetingTime;
	private NumberOfPeople numberOfPeople;
	private List<PreferredSex> preferredSexList;

	public static CreateTripForm createDefault() {
		Date now = new Date();

		// dateTo defaults to one day after dateFrom
		return builder()
				.dateFrom(now)
				.dateTo(new Date(now.getTime() + DateUtils.DAY_IN_MILLIS))
				.placeId(null)
				.hours(2)
				.meetingTime(MeetingTime.flexible)
				.numberOfPeople(NumberOfPeople.just_me)
				.preferredSexList(new ArrayList<>())
				.build();
	}

	public String getDateFromFormatted() {
		return DateFormatUtils.formatDate(dateFrom);
	}
	public String getDateToFormatted() {
		return DateFormatUtils.formatDate(dateTo);
	}

	public String getPreferredLocals(Resources resources) {
		// An empty list gives the placeholder label; otherwise each entry's toString is joined
		// with ", ", so two entries give "a, b".
		if (!preferredSexList.isEmpty()) {
			Collection<String> joiner = Collections2.transform(preferredSexList, Enum::toString);
			return Joiner.on(", ").join(joiner);
		}

		return resources.getString(R.string.create_trip_preferred_locals_empty_label);
	}

	public String getPlaceName(Resources resources) {
		// placeName is shown only when placeId is non-empty, so a name without an id still shows
		// the placeholder.
		if (!TextUtils.isEmpty(this.placeId)) {
			return this.placeName;
		}

		return resources.getString(R.string.create_trip_location_empty_label);
	}

	public void updateDateFrom(Date newDateFrom) {
		this.setDateFrom(newDateFrom);
		// A start later than the current end pushes the end to start plus one day; an equal time
		// keeps the existing end.
		if (newDateFrom.getTime() > dateTo.getTime()) {
			this.setDateTo(new Date(newDateFrom.getTime() + DateUtils.DAY_IN_MILLIS));
		}
	}

	public void updateDateTo(Date newDateTo) {
		// An end before the start is replaced rather than accepted: with a start of day 10 at
		// noon, choosing day 9 gives day 11 at noon.
		if (newDateTo.getTime() < dateFrom.getTime()) {
			this.setDateTo(new Date(dateFrom.getTime() + DateUtils.DAY_IN_MILLIS));
		} else {
			this.setDateTo(newDateTo);
		}
	}

	public boolean isValid() {
		// Only the place and at least one preferred sex are required; dates, hours, meeting time
		// and group size are not checked.
		return !preferredSexList.isEmpty() && !TextUtils.isEmpty(placeId);
	}
}
