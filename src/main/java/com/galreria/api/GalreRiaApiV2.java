package com.galreria.api;

import androidx.annotation.Nullable;

import com.galreria.api.entity.AcceptBookingParams;
import com.galreria.api.entity.AcceptOfferParams;
import com.galreria.api.entity.AutoTripLocationParams;
import com.galreria.api.entity.AutoTripLocationResponse;
import com.galreria.api.entity.BookingConfirmActionParams;
import com.galreria.api.entity.BookingPaymentArguments;
import com.galreria.api.entity.BrainTreePaymentRequest;
import com.galreria.api.entity.BrainTreePaymentResponse;
import com.galreria.api.entity.BrainTreeTokenResponse;
import com.galreria.api.entity.ConversationResponse;
import com.galreria.api.entity.Conversations;
import com.galreria.api.entity.CreateBookingParams;
import com.galreria.api.entity.CreateBookingResponse;
import com.galreria.api.entity.CreateSupportMessageParams;
import com.galreria.api.entity.CreateTripOfferParams;
import com.galreria.api.entity.CreateTripParams;
import com.galreria.api.entity.CurrencyBody;
import com.galreria.api.entity.FiltersBody;
import com.galreria.api.entity.LoadedLocalsBody;
import com.galreria.api.entity.Local;
import com.galreria.api.entity.LocalsResponse;
import com.galreria.api.entity.Message;
import com.galreria.api.entity.MessageBody;
import com.galreria.api.entity.Messages;
import com.galreria.api.entity.MessagingRegistrationTokenParams;
import com.galreria.api.entity.OfferTexts;
import com.galreria.api.entity.PaymentResult;
import com.galreria.api.entity.TimeResponse;
import com.galreria.api.entity.Trip;
import com.galreria.api.entity.TripOffersResponse;
import com.galreria.api.entity.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

/**
 * Retrofit service definition. Paths have no leading slash, so each resolves relative to the base
 * URL, which must end in "/" or its last segment is dropped. Single methods send the request on
 * each subscription. Call methods send nothing until executed or enqueued, and one Call instance
 * runs only once.
 */
public interface GalreRiaApiV2 {

    @GET("conversations/{userId}/{conversation-id}")
    Single<ConversationResponse> getConversation(@Path("userId") long userId,
                                                 @Path("conversation-id") long conversationId);

    /**
     * Same ids as getConversation, but the placeholder is spelled "conversationId" here. The body
     * is posted as JSON and the response is parsed into a Message.
     */
    @POST("messages/{userId}/{conversationId}")
    Single<Message> sendMessage(@Path("userId") long userId,
                                @Path("conversationId") long conversationId,
                                @Body MessageBody messageBody);

    /**
     * lastMessageId is a boxed Long so it can be null. Retrofit then leaves the query parameter
     * out of the URL instead of sending an empty value.
     */
    @GET("messages/{userId}/{conversation-id}")
    Single<Messages> getMessages(@Path("userId") long userId,
                                 @Path("conversation-id") long conversationId,
                                 @Query("lastMessageId") Long lastMessageId);

    /**
     * Same rule as getMessages: a null lastMessageId drops the parameter rather than sending the
     * text "null".
     */
    @GET("conversations/{userId}")
    Single<Conversations> getConversations(@Path("userId") long userId, @Query("lastMessageId") @Nullable Long lastMessageId);

    /**
     * Log statistics
     *
     * @return - no response
     */
    @POST("statistics/android")
    Single<Void> track(@Query("action") String action);

    /**
     * To delete a booking(chat) from conversations list
     *
     * @return - no response
     */
    @GET("conversations/{userId}/{participantId}/delete")
    Single<Void> deleteConversation(@Path("userId") long userId, @Path("participantId") long participantId);

    /**
     * Load the given local
     *
     * @return Local
     */
    @GET("locals/{userId}")
    Single<Local> getLocal(@Path("userId") long userId);

    /**
     * Load the given local
     *
     * @return Local
     */
    @Deprecated
    @GET("locals/{userId}")
    Call<Local> getLocalCall(@Path("userId") long userId);

    /**
     * Load locals from the API. All filters should be provided as request parameters
     *
     * @param lat          - center of the viewport in degrees (latitude)
     * @param lon          - center of the viewport in degrees (longitude)
     * @param countryCode  - viewport's country code
     * @param placeId      - viewport's place id
     * @param px1          - top left corner of the viewport in degrees (longitude)
     * @param py1          - top left corner of the viewport in degrees (latitude)
     * @param px2          - bottom right corner of the viewport in degrees (longitude)
     * @param py2          - bottom right corner of the viewport in degrees (latitude)
     * @param activities   - comma separated list of activity ids e.g. "23,45,67"
     * @param currency     - currency code used for query
     * @param gender       - gender of a local
     * @param languages    - comma separated list of language ids e.g. "12,34"
     * @param limit        - maximum number of items to return
     * @param name         - search query
     * @param offset       - number of items to skip
     * @param priceFrom    - minimum price value
     * @param priceTo      - maximum price value
     * @return - locals response
     */
    @POST("locals")
    Single<LocalsResponse> getLocals(@Query("lat") Double lat, @Query("lon") Double lon,
                                     @Query("countryCode") String countryCode, @Query("placeId") String placeId,
                                     @Query("px1") Double px1, @Query("py1") Double py1,
                                     @Query("px2") Double px2, @Query("py2") Double py2,
                                     @Query("activities") String activities, @Query("currency") String currency,
                                     @Query("gender") String gender, @Query("languages") String languages,
                                     @Query("limit") Integer limit, @Query("name") String name,
                                     @Query("offset") Integer offset, @Query("priceFrom") Integer priceFrom,
                                     @Query("priceTo") Integer priceTo, @Body LoadedLocalsBody loadedLocals);

    /**
     * Get trip with the same id as passed
     * @param tripId - an id of the trip
     * @return not parsed response
     */
    @GET("mytrips/{tripId}")
    Call<Object> getTrip(@Path("tripId") long tripId);

    /**
     * Generate brainTree client token
     * @param userId current user id
     * @return - Response with brainTree client token
     */
    @GET("braintree/{userId}/config")
    Single<BrainTreeTokenResponse> getBrainTreeToken(@Path("userId") long userId);

    /**
     * Finalize payment
     * @param userId - current user Id
     * @param paymentRequest - payment body
     * @return - Response
     */
    @POST("braintree/{userId}/check")
    Single<BrainTreePaymentResponse> brainTreePay(@Path("userId") long userId,
                         @Body BrainTreePaymentRequest paymentRequest);

    /**
     * Accept a booking
     * @param userId - local id
     * @param conversationId - conversation id
     * @param acceptBookingParams - json containing message type
     * @return Response with updated message content
     */
    @POST("bookings/{localId}/{conversationId}/accept")
    Single<Message> acceptBooking(@Path("localId") long userId, @Path("conversationId") long conversationId,
                                  @Body AcceptBookingParams acceptBookingParams);

    /**
     * Accept an offer
     * @param userId - local id
     * @param conversationId - conversation id
     * @param acceptOfferParams - json containing message
     * @return Response with updated message content
     */
    @POST("bookings/{localId}/{conversationId}/offer_accept")
    Single<Message> acceptOffer(@Path("localId") long userId, @Path("conversationId") long conversationId,
                                @Body AcceptOfferParams acceptOfferParams);

    /**
     * Cancel a booking
     * @param userId - local id
     * @param conversationId - conversation id
     * @return Response with updated message content
     */
    @POST("bookings/{localId}/{conversationId}/cancel")
    Single<Message> cancelBooking(@Path("localId") long userId, @Path("conversationId") long conversationId);

    /**
     * Log a booking confirm action
     * @param userId - local id
     * @param conversationId - conversation id
     * @return - no response
     */
    @POST("bookings/{localId}/log_booking_confirm_action/{conversationId}")
    Single<Void> logBookingConfirmAction(@Path("localId") long userId, @Path("conversationId") long conversationId,
                                         @Body BookingConfirmActionParams bookingConfirmActionParams);

    /**
     * Decline a booking
     * @param userId - local id
     * @param conversationId - conversation id
     * @return not parsed response
     */
    @POST("bookings/{localId}/{conversationId}/decline")
    Single<Object> declineBooking(@Path("localId") long userId, @Path("conversationId") long conversationId);

    /**
     * Decline an offer
     * @param userId - local id
     * @param conversationId - conversation id
     * @return Response with updated message content
     */
    @POST("bookings/{localId}/{conversationId}/offer_decline")
    Single<Message> declineOffer(@Path("localId") long userId, @Path("conversationId") long conversationId);

    /**
     * @param userId - current user Id
     * @param localId - id of the local to book
     * @return Response with new conversation id etc
     */
    @POST("bookings/{userId}/{local-id}/create")
    Call<CreateBookingResponse> createBooking(@Path("userId") long userId,
                                              @Path("local-id") long localId,
                                              @Body CreateBookingParams createBookingParams);

    /**
     * @param userId - a user who needs paid bookings
     * @return - list of Trip objects
     */
    @GET("mytrips/{userId}")
    Single<List<Trip>> myTrips(@Path("userId") long userId);

    /**
     * @param userId - trip owner id
     * @param tripId - id of the trip to delete
     * @return - no response
     */
    @DELETE("mytrips/{userId}/delete/{tripId}")
    Single<Void> deleteTrip(@Path("userId") long userId, @Path("tripId") long tripId);

    /**
     * @param userId - trip owner id
     * @return - created Trip object
     */
    @POST("mytrips/{userId}")
    Single<Trip> createTrip(@Path("userId") long userId, @Body CreateTripParams createTripParams);

    /**
     * Buy booking API
     * @param userId - user id
     * @param bookingPaymentArgs - arguments
     * @return - payment result
     */
    @POST("bookings/{userId}/recurring_payment")
    Single<PaymentResult> buyBooking(@Path("userId") long userId, @Body BookingPaymentArguments bookingPaymentArgs);

    /**
     * Typed as Object, so the response is not bound to any model. Code reading it must handle
     * whatever generic form the converter produces.
     */
    @POST("users/{userId}/currency")
    Single<Object> settingsCurrency(@Path("userId") long userId, @Body CurrencyBody bodyWithCurrencyCode);

    /**
     * Posts the filters body for the user. Like settingsCurrency, the reply is left untyped.
     */
    @POST("users/{userId}/filters")
    Single<Object> saveUserFilters(@Path("userId") long userId, @Body FiltersBody filtersObject);

    /**
     * Unlike getMessages, lastMessageId is a primitive long here, so it is always sent and cannot
     * be omitted. The trailing slash is kept in the request path.
     */
    @GET("support/messages/{userId}/")
    Single<Messages> getSupportConversationMessages(@Path("userId") long userId,
                                          @Query("lastMessageId") long lastMessageId);

    /**
     * This is the only call here with no user id in the path; nothing in the URL identifies the
     * user.
     */
    @POST("support")
    Single<Void> createSupportMessage(@Body CreateSupportMessageParams createSupportMessageParams);

    /**
     * Modify the booking
     */
    @POST("bookings/{localId}/")
    Call<Object> modifyBooking(@Path("localId") long localId);


    /**
     * Load unread conversations statistics.
     */
    @GET("counters/{userId}")
    Call<Conversations> getUnreadConversations(@Path("userId") long userId);


    /**
     * Mark conversation as read
     */
    @GET("conversations/{userId}/{conversation-id}/read")
    Call<Object> markConversationRead(@Path("userId") long userId, @Path("conversation-id") long conversationId);


    /**
     * Remove Free membership flag from the messages
     */
    @POST("conversations/{userId}/free_membership_remove")
    Call<Conversations> removeFreeMembership(@Path("userId") long userId, @Query("lastMessageId") Long lastMessageId);


    /**
     * Remove warning flag from the messages
     */
    @POST("conversations/{userId}/warning_remove")
    Call<Conversations> removeConversationsWarning(@Path("userId") long userId, @Query("lastMessageId") Long lastMessageId);


    /**
     * Buy Membership
     */
    @POST("users/{userId}/membership_payment")
    Call<Object> payMembership(@Path("userId") long userId);


    /**
     * Pay for bookings
     */
    @POST("bookings/{userId}/payment")
    Call<Object> payBooking(@Path("userId") long userId);

    /**
     * Get all user photo info
     */
    @GET("users/{userId}/photos")
    Call<Object> getUserPhotos(@Path("userId") long userId);

    /**
     * Get all user photo info
     */
    @Deprecated
    @GET("users/{userId}/photos")
    Call<Object> setMainPhoto(@Path("userId") long userId);

    /**
     * Set photo as primary photo for user
     */
    @POST("users/{userId}/photos/{photoId}")
    Call<Object> setMainPhoto(@Path("userId") long userId, @Path("photoId") long photoId);

    /**
     * Adding and removing a token share the same body type and differ only in the last path
     * segment. Both are POSTs that ignore the response body.
     */
    @POST("tokens/android/{userId}/add")
    Single<Void> addMessagingRegistrationToken(
            @Path("userId") long userId,
            @Body MessagingRegistrationTokenParams messagingRegistrationTokenParams
    );

    /**
     * Counterpart of addMessagingRegistrationToken and takes the same user id and params shape.
     */
    @POST("tokens/android/{userId}/delete")
    Single<Void> removeMessagingRegistrationToken(
            @Path("userId") long userId,
            @Body MessagingRegistrationTokenParams messagingRegistrationTokenParams
    );

    /**
     * "trips" here and "mytrips" above are different paths with different result types; they are
     * not interchangeable.
     */
    @GET("trips/{userId}")
    Single<TripOffersResponse> tripOffers(@Path("userId") long userId);

    /**
     * Path order is localId then userId, the reverse of createBooking. Both are long, so swapped
     * arguments still compile, and only the argument order in the call keeps them apart.
     */
    @POST("bookings/{localId}/{userId}/offer_create")
    Single<Message> createTripOffer(@Path("localId") long localId, @Path("userId") long userId, @Body CreateTripOfferParams createTripOfferParams);

    /**
     * Takes no parameters, so the request is identical for every caller.
     */
    @GET("time")
    Single<TimeResponse> getTime();

    /**
     * Reactivate guide account
     * @param userId request user id
     */
    @GET("users/{userId}/activate_guide_account")
    Call<Object> reactivateAccount(@Path("userId") long userId);


    /**
     * Both ids are long, in the order userId then visitorId; swapping them still compiles.
     */
    @GET("offer_texts/{userId}/{visitorId}")
    Single<OfferTexts> getOfferTexts(@Path("userId") long userId, @Path("visitorId") long visitorId);

    /**
     * Loads the User model from "users"; getLocal uses the "locals" path and a different model.
     */
    @GET("users/{userId}")
    Single<User> getUser(@Path("userId") long userId);

    /**
     * Coordinates are boxed Doubles. A null latitude or longitude leaves that parameter off the
     * query rather than failing.
     */
    @GET("trips/{userId}/location_popup")
    Single<AutoTripLocationResponse> getAutoTripLocation(
            @Path("userId") long userId,
            @Query("lat") Double latitude, @Query("lon") Double longitude
    );

    /**
     * Same path as getAutoTripLocation, but a POST carrying a body instead of query parameters.
     * The reply is untyped.
     */
    @POST("trips/{userId}/location_popup")
    Single<Object> postAutoTripLocation(
            @Path("userId") long userId,
            @Body AutoTripLocationParams location
    );

}
