/*
 * Declares the version-1 REST endpoints as a Retrofit interface. Each method's annotation gives
 * the HTTP verb and a path relative to the base URL, and each {name} placeholder is filled from
 * the matching @Path argument. Methods returning rx.Single run when subscribed and emit the
 * converted body once, while methods returning Call are executed or enqueued by the caller. Many
 * settings, booking and email operations share one URL and differ only by request body or by a
 * final path segment, so the verb, path and body type together pick the server action.
 */
package com.galreria.api;

import com.galreria.api.entity.AddBankAccountResponse;
import com.galreria.api.entity.AddPhoneRequestBody;
import com.galreria.api.entity.BrainTreePaymentCancelResponse;
import com.galreria.api.entity.BuyMembershipResponse;
import com.galreria.api.entity.City;
import com.galreria.api.entity.CreateFeedbackParams;
import com.galreria.api.entity.CreateReviewParams;
import com.galreria.api.entity.CreateUserParams;
import com.galreria.api.entity.CreateUserResponse;
import com.galreria.api.entity.Dashboard;
import com.galreria.api.entity.LocalActivityStatus;
import com.galreria.api.entity.LocalActivityStatusParams;
import com.galreria.api.entity.MembershipPaymentArguments;
import com.galreria.api.entity.NotificationSettings;
import com.galreria.api.entity.PostActivitiesParams;
import com.galreria.api.entity.PostActivitiesResponse;
import com.galreria.api.entity.PostEmailParams;
import com.galreria.api.entity.PostEmailResponse;
import com.galreria.api.entity.PostEmailVerificationParams;
import com.galreria.api.entity.PostHomeLocationParams;
import com.galreria.api.entity.PostLanguagesParams;
import com.galreria.api.entity.PostLanguagesResponse;
import com.galreria.api.entity.ProfileLoginRequest;
import com.galreria.api.entity.ProfileSettings;
import com.galreria.api.entity.ReportParams;
import com.galreria.api.entity.ResendPhoneVerificationCodeResponse;
import com.galreria.api.entity.ResendProfileActivationParams;
import com.galreria.api.entity.ResendProfileActivationResponse;
import com.galreria.api.entity.ResetPasswordParams;
import com.galreria.api.entity.SaveHourlyRatePriceParams;
import com.galreria.api.entity.SaveHourlyRatePriceResponse;
import com.galreria.api.entity.SettingsAboutMeParams;
import com.galreria.api.entity.SettingsAboutMeResponse;
import com.galreria.api.entity.SettingsMottoParams;
import com.galreria.api.entity.SettingsMottoResponse;
import com.galreria.api.entity.SettingsNameParams;
import com.galreria.api.entity.SettingsNameResponse;
import com.galreria.api.entity.SocialPhotoUploadParams;
import com.galreria.api.entity.SuccessResponse;
import com.galreria.api.entity.TourDescriptionParams;
import com.galreria.api.entity.TourDescriptionResponse;
import com.galreria.api.entity.UploadPhotoResponse;
import com.galreria.api.entity.UserInfo;
import com.galreria.api.entity.VerifyPhoneNumberParams;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

import rx.Single;

public interface GalreRiaApiV1 {
	/**
	 * POSTs with no body; the trailing slash is kept in the resolved URL, and converserId fills
	 * the second segment.
	 */
	@POST("bookings/{userId}/{converserId}/")
	Call<Object> confirmBooking(@Path("userId") long userId, @Path("converserId") long converserId);

	/**
	 * With Void as the body type the response body is discarded and the Single emits null on
	 * success.
	 */
	@DELETE("settings/{userId}/remove_profile")
	Single<Void> closeAccount(@Path("userId") long userId);

	/**
	 * Same path shape as createReview but with GET, so the verb alone separates this call from
	 * that one.
	 */
	@GET("reviews/{userId}/{conversationId}/")
	Single<Object> review(@Path("userId") long userId, @Path("conversationId") long conversationId);

	@POST("bookings/{userId}/payment")
	Call<Object> payBooking(@Path("userId") long userId);

	@GET("conversations/{userId}")
	Call<Object> removeConversationWarning(@Path("userId") long userId);

	/**
	 * The three offer calls share bookings/{userId}/{participantId}/ and differ only in the last
	 * segment, which names the action.
	 */
	@POST("bookings/{userId}/{participantId}/decline-offer")
	Call<Object> declineOffer(@Path("userId") long userId, @Path("participantId") long participantId);

	@POST("bookings/{userId}/{participantId}/accept-offer")
	Call<Object> acceptOffer(@Path("userId") long userId, @Path("participantId") long participantId);

	@POST("bookings/{userId}/{participantId}/create-offer")
	Call<Object> createOffer(@Path("userId") long userId, @Path("participantId") long participantId);

	@GET("guides/suggestions/{userId}")
	Call<Object> getSuggestedLocals(@Path("userId") long userId);

	/**
	 * create, accept, decline and cancel follow the same per-pair pattern keyed by userId and
	 * localId; none of them sends a body.
	 */
	@POST("bookings/{userId}/{localId}/create")
	Call<Object> createBooking(@Path("userId") long userId, @Path("localId") long localId);

	/**
	 * Unlike the other booking calls no user id appears in the path; the trailing slash is part of
	 * the URL.
	 */
	@POST("bookings/{localId}/")
	Call<Object> modifyBooking(@Path("localId") long localId);

	@POST("bookings/{userId}/{localId}/accept")
	Call<Object> acceptBooking(@Path("userId") long userId, @Path("localId") long localId);

	@POST("bookings/{userId}/{localId}/decline")
	Call<Object> declineBooking(@Path("userId") long userId, @Path("localId") long localId);

	@POST("bookings/{userId}/{localId}/cancel")
	Call<Object> cancelBooking(@Path("userId") long userId, @Path("localId") long localId);

	@Multipart
	@POST("photos/{userId}/upload/file")
	Single<UploadPhotoResponse> uploadPhoto(@Path("userId") long userId, @Part MultipartBody.Part photo);

	@POST("photos/{userId}/upload/")
	Call<UploadPhotoResponse> uploadPhotoFacebook(@Path("userId") long userId);

	/**
	 * The fixed query type=social is part of the relative URL, so this call and uploadPhoto both
	 * reach photos/{userId}/upload/file and only the query and body type separate them.
	 */
	@POST("photos/{userId}/upload/file?type=social")
	Single<UploadPhotoResponse> uploadFbPhoto(@Path("userId") long userId, @Body SocialPhotoUploadParams params);

	/**
	 * The Java parameter is named id but fills {userId}, because the annotation, not the name,
	 * picks the placeholder.
	 */
	@POST("photos/{userId}/set_main/{photoId}")
	Single<Void> setMainPhoto(@Path("userId") long id, @Path("photoId") long photoId);

	@POST("settings/{userId}/notifications")
	Call<Object> settingsUpdateNotifications(@Path("userId") long userId);

	/**
	 * Call twin of getNotificationSettings on the same URL; postNotificationSettings and its Call
	 * variant pair up the same way.
	 */
	@Deprecated
	@GET("settings/{userId}/notifications")
	Call<NotificationSettings> getNotificationSettingsCall(@Path("userId") long userId);

	@GET("settings/{userId}/notifications")
	Single<NotificationSettings> getNotificationSettings(@Path("userId") long userId);

	@POST("settings/{userId}/notifications")
	Single<NotificationSettings> postNotificationSettings(@Path("userId") long userId, @Body() NotificationSettings settings);

	@POST("settings/{userId}/notifications")
	Call<NotificationSettings> postNotificationSettingsCall(@Path("userId") long userId, @Body() NotificationSettings settings);

	/**
	 * userId is a boxed Long here; Retrofit rejects a null path value with an
	 * IllegalArgumentException when the request is built, before anything is sent.
	 */
	@GET("settings/{userId}")
	Single<ProfileSettings> getProfileSettings(@Path("userId") Long userId);

	/**
	 * postLanguages, postActivities, postHomeLocation, postLocalActivityStatus, postName,
	 * postShortDescriptionMotto, postAboutMe and postTourDescription all POST to
	 * settings/{userId}; only the body class, and so its serialized fields, differ.
	 */
	@POST("settings/{userId}")
	Call<PostLanguagesResponse> postLanguages(@Path("userId") long userId, @Body() PostLanguagesParams params);

	@POST("settings/{userId}")
	Call<PostActivitiesResponse> postActivities(@Path("userId") long userId, @Body() PostActivitiesParams params);

	@POST("settings/{userId}")
	Call<PostHomeLocationResponse> postHomeLocation(@Path("userId") long userId, @Body() PostHomeLocationParams params);

	@POST("settings/{userId}/email/resend")
	Single<SuccessResponse> settingsResendEmailVerification(@Path("userId") long userId);

	@POST("settings/{userId}/password")
	Call<Object> settingsChangePassword(@Path("userId") long userId);

	@POST("settings/{userId}")
	Single<LocalActivityStatus> postLocalActivityStatus(@Path("userId") long userId, @Body()LocalActivityStatusParams params);

	@POST("settings/{userId}")
	Call<SettingsNameResponse> postName(@Path("userId") long id, @Body SettingsNameParams params);

	@POST("settings/{userId}")
	Call<SettingsMottoResponse> postShortDescriptionMotto(@Path("userId") long id, @Body SettingsMottoParams params);

	@POST("settings/{userId}")
	Call<SettingsAboutMeResponse> postAboutMe(@Path("userId") long id, @Body SettingsAboutMeParams params);

	@POST("settings/{userId}")
	Call<TourDescriptionResponse> postTourDescription(@Path("userId") long id, @Body TourDescriptionParams params);

	/**
	 * The three phone calls take a boxed Long id, so a null id fails the same way as in
	 * getProfileSettings; adding answers with a ProfileSettings.
	 */
	@POST("settings/{userId}/phone/add")
	Single<ProfileSettings> addPhoneNumber(@Path("userId") Long id, @Body() AddPhoneRequestBody params);

	@POST("settings/{userId}/phone/verify")
	Single<SuccessResponse> verifyPhoneNumber(@Path("userId") Long id, @Body VerifyPhoneNumberParams params);

	@POST("settings/{userId}/phone/resend")
	Single<ResendPhoneVerificationCodeResponse> resendPhoneVerificationCode(@Path("userId") Long id);

	@GET("membership/{userId}")
	Call<Object> getMembership(@Path("userId") long userId);

	/**
	 * brainTreeCancel below posts to disable_recurring under the same membership/{userId} prefix,
	 * with no body.
	 */
	@POST("membership/{userId}/recurring")
	Single<BuyMembershipResponse> buyMembership(@Path("userId") long userId, @Body MembershipPaymentArguments params);

	@POST("membership/{userId}/disable_recurring")
	Single<BrainTreePaymentCancelResponse> brainTreeCancel(@Path("userId") long userId);

	@POST("dashboard/{userId}")
	Call<Object> updateDashboard(@Path("userId") long userId);

	/**
	 * The bank account details travel as a UserInfo body to dashboard/{userId}/edit.
	 */
	@POST("dashboard/{userId}/edit")
	Single<AddBankAccountResponse> addBankAccount(@Path("userId") long userId, @Body() UserInfo userInfo);

	@POST("dashboard/{userId}/payout")
	Call<Object> payout(@Path("userId") long userId);

	@GET("dashboard/{userId}")
	Single<Dashboard> getDashboard(@Path("userId") long userId);

	/**
	 * Both review posts return Void, so only success or an error signal reaches the caller.
	 */
	@POST("reviews/{userId}/{revieweeId}/")
	Single<Void> createReview(@Path("userId") long userId, @Path("revieweeId") long revieweeId, @Body() CreateReviewParams review);

	@POST("reviews/{userId}/feedback")
	Single<Void> createFeedback(@Path("userId") long userId, @Body CreateFeedbackParams feedback);

	@POST("reset_password/remind")
	Single<Void> resetPassword(@Body ResetPasswordParams params);

	/**
	 * Three calls POST to settings/{userId}/email: this one with no body, postEmail with
	 * PostEmailParams and postEmailVerification with PostEmailVerificationParams.
	 */
	@POST("settings/{userId}/email")
	Call<Object> settingsVerifyEmail(@Path("userId") long userId);

	@POST("settings/{userId}/email")
	Single<PostEmailResponse> postEmail(@Path("userId") long userId, @Body() PostEmailParams params);

	@POST("settings/{userId}/email")
	Single<SuccessResponse> postEmailVerification(@Path("userId") long userId, @Body() PostEmailVerificationParams params);

	/**
	 * Sends the AuthBody pair of access token and social id; profileLogin reaches the same
	 * AuthResponse type by another path.
	 */
	@POST("authentication/facebook")
	Single<AuthResponse> facebookLogin(@Body AuthBody authBody);

	@POST("authentication/profile_login")
	Single<AuthResponse> profileLogin(@Body ProfileLoginRequest params);

	@POST("authentication/profile_registration")
	Single<CreateUserResponse> createUser(@Body CreateUserParams params);

	@POST("authentication/profile_registration_resend")
	Single<ResendProfileActivationResponse> resendProfileActivationEmail(@Body ResendProfileActivationParams params);

	@GET("intro/popular_locations")
	Call<List<City>> getCities();

	@DELETE("photos/{userId}/delete/{photoId}")
	Single<Void> deletePhoto(@Path("userId") long id, @Path("photoId") long photoId);

	/**
	 * Here the first path segment is a localId, not the caller's user id.
	 */
	@POST("reports/{localId}/{conversationId}")
	Single<Void> report(@Path("localId") long localId, @Path("conversationId") long conversationId, @Body ReportParams params);

	@POST("settings/{userId}/price")
	Single<SaveHourlyRatePriceResponse> saveHourlyRatePrice(@Path("userId") long id, @Body SaveHourlyRatePriceParams params);
}
