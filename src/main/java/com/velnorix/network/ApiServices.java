/*
 * Declares the app's backend HTTP endpoints as Retrofit methods, each returning an RxJava
 * Observable of a response model that Gson parses from the reply. Each method takes a header map
 * supplied per call, such as the ones BaseApi.headerMap and headerMapAuth build. Most endpoints
 * send form-encoded fields. Profile, pet and family-member edits use multipart bodies so image
 * files can travel with the text. Device sync posts a raw JSON object. A request is sent only when
 * its Observable is subscribed, and a non-2xx reply arrives as an HttpException, which
 * CallbackWrapper turns into messages or a return to login.
 */
package com.velnorix.network;

import com.google.gson.JsonObject;
import com.velnorix.network.model.Addapet.PettypeBreedResponse;
import com.velnorix.network.model.Alert.AlertListResponse;
import com.velnorix.network.model.BaseResponse;
import com.velnorix.network.model.City_Country_State.CityListResponse;
import com.velnorix.network.model.City_Country_State.CountryListResponse;
import com.velnorix.network.model.City_Country_State.StateListResponse;
import com.velnorix.network.model.Contactus.ContactusResponse;
import com.velnorix.network.model.Contactus.SubmitContactusResponse;
import com.velnorix.network.model.DogWalk.DogWalkResponse;
import com.velnorix.network.model.FamilyMember.EmailAndUserNameValidationResponse;
import com.velnorix.network.model.FamilyMember.FamilyMemberResponse;
import com.velnorix.network.model.Faq.FaqResponse;
import com.velnorix.network.model.Game.GameQuestionSubmit;
import com.velnorix.network.model.Game.GameResponse;
import com.velnorix.network.model.Game.GamelevelResponse;
import com.velnorix.network.model.LogWalk.LogWalkResponse;
import com.velnorix.network.model.Login.LoginResponse;
import com.velnorix.network.model.Login.LogoutResponse;
import com.velnorix.network.model.Medicine.AddMedicineResponse;
import com.velnorix.network.model.Medicine.MedicineResponse;
import com.velnorix.network.model.Medicine.ReminderMedicineListResponse;
import com.velnorix.network.model.Pets.PetDetails;
import com.velnorix.network.model.Pets.PetList;
import com.velnorix.network.model.Profile.BadgeListResponse;
import com.velnorix.network.model.Profile.UpdateProfileResponse;
import com.velnorix.network.model.Resource.VideoResourceResponse;
import com.velnorix.network.model.Vet.VetChatResponse;
import com.velnorix.network.model.Vet.VetResponse;
import com.velnorix.network.model.mydevice.AssignedPetsWithDeviceResponse;
import com.velnorix.network.model.pethealth.HealthResponse;
import com.velnorix.network.model.pethealth.HealthResponseNew;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface ApiServices {

  /**
   * The JsonObject is written out by the Gson converter as the whole JSON request body. The reply
   * is parsed into HealthResponse, the same model the single-argument getPetHealth returns.
   */
  @POST("sync-device-data")
  Observable<HealthResponse> updateHealth(@HeaderMap Map<String, String> headerMap,
                                          @Body JsonObject jsonObject);

  /**
   * Takes the same raw JSON body as updateHealth but expects only the common BaseResponse back, so
   * no health data is read from this reply.
   */
  @POST("raw-data-save")
  Observable<BaseResponse> sendRawData(@HeaderMap Map<String, String> headerMap,
                                          @Body JsonObject jsonObject);

  /**
   * Username and password go as URL-encoded form fields. Retrofit leaves out a field whose value
   * is null instead of sending an empty one.
   */
  @FormUrlEncoded
  @POST("pet-owner/login")
  Observable<LoginResponse> login(@HeaderMap Map<String, String> headerMap,
                                  @Field("username") String user_name,
                                  @Field("password") String password);

  /**
   * Sends no fields at all, so whatever identifies the account to the server has to travel in the
   * header map.
   */
  @POST("delete-profile-image")
  Observable<BaseResponse> deleteProfilePic(@HeaderMap Map<String, String> requestMap);


  /**
   * Each RequestBody becomes a form-data part under the quoted name. The unnamed profileImage part
   * must carry its own name and file name, and Retrofit omits it when it is null, so profile text
   * can be updated without an image.
   */
  @Multipart
  @POST("update-profile")
  Observable<UpdateProfileResponse> updateProfile(@HeaderMap Map<String, String> requestMap,
                                                           @Part("user_id") RequestBody user_id,
                                                           @Part("first_name") RequestBody first_name,
                                                           @Part("last_name") RequestBody last_name,
                                                           @Part("address_1") RequestBody address_1,
                                                           @Part("address_2") RequestBody address_2,
                                                           @Part("country_id") RequestBody country_id,
                                                           @Part("city_id") RequestBody city_id,
                                                           @Part("state_id") RequestBody state_id,
                                                           @Part("postcode") RequestBody postCode,
                                                           @Part("email") RequestBody email,
                                                           @Part("phone_no") RequestBody phone_no,
                                                           @Part MultipartBody.Part profileImage);

  /**
   * Same endpoint as the overload above, but it adds city_name and state_name parts and has no
   * image part. Java picks between the two overloads by argument count and type: thirteen
   * RequestBody values plus a Part, or fourteen RequestBody values.
   */
  @Multipart
  @POST("update-profile")
  Observable<UpdateProfileResponse> updateProfile(@HeaderMap Map<String, String> requestMap,
                                                          @Part("user_id") RequestBody user_id,
                                                          @Part("first_name") RequestBody first_name,
                                                          @Part("last_name") RequestBody last_name,
                                                          @Part("address_1") RequestBody address_1,
                                                          @Part("address_2") RequestBody address_2,
                                                          @Part("country_id") RequestBody country_id,
                                                          @Part("city_id") RequestBody city_id,
                                                          @Part("city_name") RequestBody city_name,
                                                          @Part("state_id") RequestBody state_id,
                                                          @Part("state_name") RequestBody state_name,
                                                          @Part("postcode") RequestBody postCode,
                                                          @Part("email") RequestBody email,
                                                          @Part("phone_no") RequestBody phone_no);

  /**
   * Only the email is sent. The reply is the plain BaseResponse, so any status or message comes
   * from its common fields.
   */
  @FormUrlEncoded
  @POST("pet-owner/forgot-password")
  Observable<BaseResponse> sendPasswordRequest(@HeaderMap Map<String, String> headerMap,
                                               @Field("email") String email);

  /**
   * Both new_password and confirm_password are forwarded as given. Nothing here checks that they
   * match.
   */
  @FormUrlEncoded
  @POST("pet-owner/reset-password")
  Observable<BaseResponse> resetPasswordRequest(@HeaderMap Map<String, String> headerMap,
                                                @Field("username") String username,
                                                @Field("new_password") String newPassword,
                                                @Field("confirm_password") String confirmPassword);

  /**
   * Unlike the reset call, this sends the old password and a single new password, with no
   * confirmation field.
   */
  @FormUrlEncoded
  @POST("pet-owner/change-password")
  Observable<BaseResponse> changePasswordRequest(@HeaderMap Map<String, String> headerMap,
                                                 @Field("user_id") String user_id,
                                                 @Field("old_password") String old_password,
                                                 @Field("new_password") String new_password);

  /**
   * First step of the location lists. Only user_id is sent, and the reply supplies the countries
   * whose ids feed getStateList.
   */
  @FormUrlEncoded
  @POST("country-list")
  Observable<CountryListResponse> getCountryList(@HeaderMap Map<String, String> headerMap,
                                                 @Field("user_id") String user_id);


  /**
   * Narrows the list to one country through country_id. The chosen state id then feeds
   * getCityList.
   */
  @FormUrlEncoded
  @POST("state-list")
  Observable<StateListResponse> getStateList(@HeaderMap Map<String, String> headerMap,
                                             @Field("user_id") String user_id,
                                             @Field("country_id") String country_id);

  /**
   * Last step of the country, state and city chain, keyed only by state_id.
   */
  @FormUrlEncoded
  @POST("city-list")
  Observable<CityListResponse> getCityList(@HeaderMap Map<String, String> headerMap,
                                               @Field("user_id") String user_id,
                                               @Field("state_id") String state_id);

  /**
   * The selected date is sent under the field key exactly as written. Renaming that key changes
   * what the server receives, even though the Java parameter name differs.
   */
  @FormUrlEncoded
  @POST("pet/pets-list")
  Observable<PetList> getPetList(@HeaderMap Map<String, String> headerMap,
                                 @Field("user_id") String user_id,
                                 @Field("excersize_date") String selectedDate);


  /**
   * Returns the pet types and breeds whose ids add_pet and the multipart variants send as
   * pet_species_id and pet_breed_id.
   */
  @FormUrlEncoded
  @POST("breed-species/breed-species-list")
  Observable<PettypeBreedResponse> breed_species_list(@HeaderMap Map<String, String> headerMap,
                                                      @Field("user_id") String user_id);

  /**
   * Posts to the same path as the multipart variant, with the last segment fixed at 0. All sixteen
   * values go as form text, including pet_image, which here is a string rather than an uploaded
   * file.
   */
  @FormUrlEncoded
  @POST("pet/add-pet/0")
  Observable<BaseResponse> add_pet(@HeaderMap Map<String, String> headerMap,
                           @Field("user_id") String user_id,
                           @Field("pet_name") String pet_name,
                           @Field("pet_dob") String pet_dob,
                           @Field("pet_species_id") String pet_species_id,
                           @Field("pet_breed_id") String pet_breed_id,
                           @Field("pet_gender") String pet_gender,
                           @Field("name_of_breeder_of_pet") String name_of_breeder_of_pet,
                           @Field("rehoming_centre_of_the_pet") String rehoming_centre_of_the_pet,
                           @Field("pet_image") String pet_image,
                           @Field("name_of_insurence_company") String name_of_insurence_company,
                           @Field("policy_name") String policy_name,
                           @Field("total_coverd_amount") String total_coverd_amount,
                           @Field("premium_amount") String premium_amount,
                           @Field("item_covered_in_insurance") String item_covered_in_insurance,
                           @Field("policy_start_date") String policy_start_date,
                           @Field("policy_end_date") String policy_end_date);


  /**
   * Goes beyond the form version with weight, the two phone numbers, exercise and grooming text
   * and is_edited_breed, and has no pet_image field. Up to five files travel as unnamed parts.
   * Retrofit drops any part passed as null, so a pet can be added with fewer than five images.
   */
  @Multipart
  @POST("pet/add-pet/0")
  Observable<BaseResponse> add_pet_multipart(@HeaderMap Map<String, String> headerMap,
                                              @Part("user_id") RequestBody user_id,
                                              @Part("pet_name") RequestBody pet_name,
                                              @Part("pet_dob") RequestBody pet_dob,
                                              @Part("pet_species_id") RequestBody pet_species_id,
                                              @Part("pet_breed_id") RequestBody pet_breed_id,
                                              @Part("pet_gender") RequestBody pet_gender,
                                              @Part("name_of_breeder_of_pet") RequestBody name_of_breeder_of_pet,
                                              @Part("rehoming_centre_of_the_pet") RequestBody rehoming_centre_of_the_pet,
                                              @Part("name_of_insurence_company") RequestBody name_of_insurence_company,
                                              @Part("policy_name") RequestBody policy_name,
                                              @Part("total_coverd_amount") RequestBody total_coverd_amount,
                                              @Part("premium_amount") RequestBody premium_amount,
                                              @Part("item_covered_in_insurance") RequestBody item_covered_in_insurance,
                                              @Part("policy_start_date") RequestBody policy_start_date,
                                              @Part("policy_end_date") RequestBody policy_end_date,
                                            @Part("pet_weight") RequestBody pet_weight,
                                            @Part("phone_no_breeder") RequestBody phone_no_breeder,
                                            @Part("phone_no_rehoming_center") RequestBody phone_no_rehoming_center,
                                            @Part("excercise_information") RequestBody excercise_information,
                                            @Part("grooming_information") RequestBody grooming_information,
                                            @Part("is_edited_breed") RequestBody is_edited_breed,
                                              @Part MultipartBody.Part part1,
                                              @Part  MultipartBody.Part part2,
                                              @Part  MultipartBody.Part part3,
                                              @Part  MultipartBody.Part part4,
                                              @Part  MultipartBody.Part part5);


  /**
   * The pet_id path value replaces {pet_id} and is URL-encoded. For example, "12" posts to
   * pet/add-pet/12 instead of the fixed 0 used by the add methods. It also sends an updatedOn
   * part, which the add variants lack. The other parts and the five optional files match
   * add_pet_multipart.
   */
  @Multipart
  @POST("pet/add-pet/{pet_id}")
  Observable<BaseResponse> update_pet_multipart(@Path("pet_id") String pet_id,
                                                @HeaderMap Map<String, String> headerMap,
                                                @Part("user_id") RequestBody user_id,
                                                @Part("updatedOn") RequestBody updatedOn,
                                               @Part("pet_name") RequestBody pet_name,
                                               @Part("pet_dob") RequestBody pet_dob,
                                               @Part("pet_species_id") RequestBody pet_species_id,
                                               @Part("pet_breed_id") RequestBody pet_breed_id,
                                               @Part("pet_gender") RequestBody pet_gender,
                                               @Part("name_of_breeder_of_pet") RequestBody name_of_breeder_of_pet,
                                               @Part("rehoming_centre_of_the_pet") RequestBody rehoming_centre_of_the_pet,
                                               @Part("name_of_insurence_company") RequestBody name_of_insurence_company,
                                               @Part("policy_name") RequestBody policy_name,
                                               @Part("total_coverd_amount") RequestBody total_coverd_amount,
                                               @Part("premium_amount") RequestBody premium_amount,
                                               @Part("item_covered_in_insurance") RequestBody item_covered_in_insurance,
                                               @Part("policy_start_date") RequestBody policy_start_date,
                                               @Part("policy_end_date") RequestBody policy_end_date,
                                                @Part("pet_weight") RequestBody pet_weight,
                                                @Part("phone_no_breeder") RequestBody phone_no_breeder,
                                                @Part("phone_no_rehoming_center") RequestBody phone_no_rehoming_center,
                                                @Part("excercise_information") RequestBody excercise_information,
                                                @Part("grooming_information") RequestBody grooming_information,
                                                @Part("is_edited_breed") RequestBody is_edited_breed,
                                               @Part MultipartBody.Part part1,
                                               @Part  MultipartBody.Part part2,
                                               @Part  MultipartBody.Part part3,
                                               @Part  MultipartBody.Part part4,
                                               @Part  MultipartBody.Part part5);

  /**
   * Looks up one pet by pet_id, with user_id sent alongside it.
   */
  @FormUrlEncoded
  @POST("pet/pets-details")
  Observable<PetDetails> getPetDetails(@HeaderMap Map<String, String> headerMap,
                          @Field("user_id") String user_id,
                          @Field("pet_id") String pet_id);


  /**
   * Lists the family members on the account given by user_id.
   */
  @FormUrlEncoded
  @POST("family-member-list")
  Observable<FamilyMemberResponse> getfamilyDetails(@HeaderMap Map<String, String> headerMap,
                                                    @Field("user_id") String user_id);

  /**
   * member_id fills the path segment, so add and update share one method that differs only in that
   * value. isDeleteProfileImage is sent as its own part next to the optional image part1, which is
   * left out of the body when it is null.
   */
  @Multipart
  @POST("add-update-family-member/{member_id}")
  Observable<BaseResponse> add_update_family_member(@Path("member_id") String member_id,
                                                    @HeaderMap Map<String, String> headerMap,
                                                @Part("user_id") RequestBody user_id,
                                                @Part("first_name") RequestBody first_name,
                                                @Part("last_name") RequestBody last_name,
                                                @Part("relation") RequestBody relation,
                                                @Part("email") RequestBody email,
                                                @Part("mobile_no") RequestBody mobile_no,
                                                @Part("username") RequestBody username,
                                                @Part("password") RequestBody password,
                                                @Part("isDeleteProfileImage") RequestBody isDeleteProfileImage,

                                                 @Part MultipartBody.Part part1);

  /**
   * One endpoint checks both usernames and emails. data_type tells the server what kind of value
   * data holds, and the reply model reports the result.
   */
  @FormUrlEncoded
  @POST("is-exist-unique-key")
  Observable<EmailAndUserNameValidationResponse> CheckUsernameEmailValidation(@HeaderMap Map<String, String> headerMap,
                                                                              @Field("user_id") String user_id,
                                                                              @Field("data") String data,
                                                                              @Field("data_type") String data_type);

  /**
   * Removes one family member, identified by member_id together with the owner's user_id.
   */
  @FormUrlEncoded
  @POST("family-member-delete")
  Observable<BaseResponse> deletefamilyDetails(@HeaderMap Map<String, String> headerMap,
                                               @Field("user_id") String user_id,
                                               @Field("member_id") String member_id);



  /**
   * Deletes by pet_id together with user_id. The reply carries only the common BaseResponse
   * fields.
   */
  @FormUrlEncoded
  @POST("pet/delete-pet")
  Observable<BaseResponse> deletePet(@HeaderMap Map<String, String> headerMap,
                                     @Field("user_id") String user_id,
                                     @Field("pet_id") String pet_id);

  /**
   * Keyed by pet and reminder_type only, with no user or owner id in the form fields.
   */
  @FormUrlEncoded
  @POST("pet-owner/reminder-medicine-list")
  Observable<ReminderMedicineListResponse> get_reminder_medicine_list(@HeaderMap Map<String, String> headerMap,
                                     @Field("pet_id") String pet_id,
                                     @Field("reminder_type") String reminder_type);


  /**
   * duration is an int that Retrofit sends as its decimal text, so 30 goes as duration=30. The
   * medication name goes under the key exactly as spelled. Adding and editing share this call, and
   * the id field is sent in both cases.
   */
  @FormUrlEncoded
  @POST("pet-owner/addedit-reminder")
  Observable<AddMedicineResponse> reminder_add_edit(@HeaderMap Map<String, String> headerMap,
                                                    @Field("user_id") String user_id,
                                                    @Field("reminder_type_id") String reminder_type_id,
                                                    @Field("user_pet_id") String user_pet_id,
                                                    @Field("reminder_date") String reminder_date,
                                                    @Field("medicine_id") String medicine_id,
                                                    @Field("duration") int duration,
                                                    @Field("medeication_name") String Medecine_name,
                                                    @Field("no_of_days_to_run") String no_of_days_to_run,
                                                    @Field("frequency_per_day_time") String frequency_per_day_time,
                                                    @Field("reminder_time") String reminder_time,
                                                    @Field("time_zone") String time_zone,
                                                       @Field("id") String id);

  /**
   * The owner id goes as pet_owner_id rather than user_id. The is_for_month argument is sent under
   * the key for_month.
   */
  @FormUrlEncoded
  @POST("pet-owner/reminder-list")
  Observable<MedicineResponse> reminder_list(@HeaderMap Map<String, String> headerMap,
                                             @Field("pet_owner_id") String pet_owner_id,
                                             @Field("pet_id") String pet_id,
                                             @Field("reminder_date") String reminder_date,
                                             @Field("for_month") String is_for_month);



  /**
   * The only GET here. The reminder id goes into the path, so the request has no body and carries
   * only the headers.
   */
  @GET("pet-owner/delete-reminder/{id}")
  Observable<BaseResponse> deleteReminder(@Path("id") String id,
                                               @HeaderMap Map<String, String> headerMap);

  /**
   * Fetches the alerts for user_id. deleteAlert then removes one of them by alert_id.
   */
  @FormUrlEncoded
  @POST("alert/get-alerts")
  Observable<AlertListResponse> getAlertList(@HeaderMap Map<String, String> headerMap,
                                             @Field("user_id") String user_id);


  /**
   * Both ids are needed to delete: the alert and the user it belongs to.
   */
  @FormUrlEncoded
  @POST("alert/delete-alert")
  Observable<BaseResponse> deleteAlert(@HeaderMap Map<String, String> headerMap,
                                          @Field("user_id") String user_id,
                                       @Field("alert_id") String alert_id);

  /**
   * Reads the contact details shown to the user. Feedback is sent separately through
   * submitContactFeedback.
   */
  @FormUrlEncoded
  @POST("contact-details")
  Observable<ContactusResponse> getPetcareContactDetails(@HeaderMap Map<String, String> headerMap,
                                                @Field("user_id") String user_id);


  /**
   * Subject and message go as plain form text with the user id, and the reply uses its own
   * SubmitContactusResponse model.
   */
  @FormUrlEncoded
  @POST("submit-contact-record")
  Observable<SubmitContactusResponse> submitContactFeedback(@HeaderMap Map<String, String> headerMap,
                                                            @Field("user_id") String user_id,
                                                            @Field("subject") String subject,
                                                            @Field("message") String message);

  /**
   * Returns the FAQ entries grouped by category, requested with only user_id.
   */
  @FormUrlEncoded
  @POST("faq-with-category-list")
  Observable<FaqResponse> getFaqList(@HeaderMap Map<String, String> headerMap,
                                             @Field("user_id") String user_id);


  /**
   * Lists the recorded walks for user_id. Entries can be removed with deleteWalk and added with
   * uploadPetWalkLog.
   */
  @FormUrlEncoded
  @POST("pet/my-walks")
  Observable<DogWalkResponse> pet_walk_list(   @HeaderMap Map<String, String> headerMap,
                                                @Field("user_id") String user_id);

  /**
   * The older activity-history endpoint, keyed only by pet_id. It returns the same HealthResponse
   * model as updateHealth.
   */
  @FormUrlEncoded
  @POST("get-activity-history")
  Observable<HealthResponse> getPetHealth(   @HeaderMap Map<String, String> headerMap,
                                                @Field("pet_id") String pet_id);

  /**
   * Overload told apart from the one above by its extra current_date argument. It calls a
   * different endpoint and parses the reply into HealthResponseNew.
   */
  @FormUrlEncoded
  @POST("get-activity-history-new")
  Observable<HealthResponseNew> getPetHealth(   @HeaderMap Map<String, String> headerMap,
                                                   @Field("pet_id") String pet_id,
                                                   @Field("current_date") String current_date);

  /**
   * An array parameter makes Retrofit repeat the field once per element, so {"3","7"} is sent as
   * pet_id[]=3&pet_id[]=7, and an empty array adds no pet_id[] entry. start and end are longs sent
   * as decimal text. Distance, unit, coordinates and the polyline are passed through as strings.
   */
  @FormUrlEncoded
  @POST("pet/walk")
  Observable<LogWalkResponse> uploadPetWalkLog(@HeaderMap Map<String, String> headerMap,
                                               @Field("user_id") String user_id,
                                               @Field("pet_id[]") String[] pet_id,
                                               @Field("start") long startTime,
                                               @Field("end") long endTime,
                                               @Field("polyline_string") String polyLine,
                                               @Field("distance_covered") String distanceCovered,
                                               @Field("distance_unit") String distanceUnit,
                                               @Field("start_lat") String startlat,
                                               @Field("start_long") String startlong,
                                               @Field("end_lat") String end_lat,
                                               @Field("end_long") String end_long);

  /**
   * Deletes by pet_walk_id alone, with no user or pet id in the fields.
   */
  @FormUrlEncoded
  @POST("pet/delete-walk")
  Observable<BaseResponse> deleteWalk(@HeaderMap Map<String, String> headerMap,
                                      @Field("pet_walk_id") String pet_walk_id);


  /**
   * Fetches the game badges for user_id, parsed into BadgeListResponse.
   */
  @FormUrlEncoded
  @POST("game/get-user-game-badges")
  Observable<BadgeListResponse> getBadgeList(   @HeaderMap Map<String, String> headerMap,
                                             @Field("user_id") String user_id);

  /**
   * Looks up one vet by vet_id, with user_id sent alongside it.
   */
  @FormUrlEncoded
  @POST("vet/vets-details")
  Observable<VetResponse> getVetDetails(   @HeaderMap Map<String, String> headerMap,
                                                @Field("user_id") String user_id,
                                                @Field("vet_id") String vet_id);

  /**
   * Sends only user_id. The reply has its own LogoutResponse model rather than BaseResponse.
   */
  @FormUrlEncoded
  @POST("pet-owner/logout")
  Observable<LogoutResponse> logout(@HeaderMap Map<String, String> headerMap,
                                     @Field("user_id") String user_id);

  /**
   * Filters levels by species_id. getUpcomingGameLevels returns the same model without that
   * filter.
   */
  @FormUrlEncoded
  @POST("game/game-levels")
  Observable<GamelevelResponse> getGameLevels(   @HeaderMap Map<String, String> headerMap,
                                               @Field("user_id") String user_id,
                                                 @Field("species_id") String species_id);

  /**
   * Takes only user_id and fills the same GamelevelResponse model as getGameLevels.
   */
  @FormUrlEncoded
  @POST("game/upcomming-game-levels")
  Observable<GamelevelResponse> getUpcomingGameLevels(  @HeaderMap Map<String, String> headerMap,
                                                 @Field("user_id") String user_id);

  /**
   * Loads the questions for one level. submitQuestionsAnsware later sends answers for that same
   * level_id.
   */
  @FormUrlEncoded
  @POST("game/game-level-questions")
  Observable<GameResponse> getGameQuestions(@HeaderMap Map<String, String> headerMap,
                                            @Field("user_id") String user_id,
                                            @Field("level_id") String level_id);

  /**
   * All answers travel in the single answer_list text field, so the caller has to serialise them
   * into one string before calling.
   */
  @FormUrlEncoded
  @POST("game/submit-answer")
  Observable<GameQuestionSubmit> submitQuestionsAnsware(@HeaderMap Map<String, String> headerMap,
                                                        @Field("user_id") String user_id,
                                                        @Field("level_id") String level_id,
                                                        @Field("pet_type_id") String pet_type_id,
                                                        @Field("answer_list") String answer_list);


  /**
   * page_no is an int converted to text, so page 2 is sent as page_no=2. records_limit is already
   * a string, and the two together set the paging of the room's chat history.
   */
  @FormUrlEncoded
  @POST("chat/get-room-chats")
  Observable<VetChatResponse> getVetChats(@HeaderMap Map<String, String> headerMap,
                                          @Field("room_id") String room_id,
                                          @Field("user_id") String user_id,
                                          @Field("page_no") int page_no,
                                          @Field("records_limit") String records_limit);


  /**
   * type selects which group of resources the server returns for the user.
   */
  @FormUrlEncoded
  @POST("resource/get-resources")
  Observable<VideoResourceResponse> getVideoResourceDetails(@HeaderMap Map<String, String> headerMap,
                                                            @Field("user_id") String user_id,
                                                            @Field("type") String type);


  /**
   * activePetWithDevice and inActivePetWithDevice send the same four fields, user, pet, device MAC
   * address and device name, to different paths.
   */
  @FormUrlEncoded
  @POST("assign-device-with-pet")
  Observable<BaseResponse> activePetWithDevice(@HeaderMap Map<String, String> headerMap,
                                               @Field("user_id") String user_id,
                                               @Field("pet_id") String pet_id,
                                               @Field("mac_add") String mac_add,
                                               @Field("device_name") String device_name);

  /**
   * Same fields as activePetWithDevice, posted to the device-status path instead of the assign
   * path.
   */
  @FormUrlEncoded
  @POST("change-device-status")
  Observable<BaseResponse> inActivePetWithDevice(@HeaderMap Map<String, String> headerMap,
                                               @Field("user_id") String user_id,
                                               @Field("pet_id") String pet_id,
                                               @Field("mac_add") String mac_add,
                                               @Field("device_name") String device_name);


  /**
   * Returns the pets that have a device assigned, which the two methods above change.
   */
  @FormUrlEncoded
  @POST("assigned-device-list")
  Observable<AssignedPetsWithDeviceResponse> getAssignedPetsWithDevice(@HeaderMap Map<String, String> headerMap,
                                               @Field("user_id") String user_id);

}
