/*
 * Declares the app's server API as a Retrofit interface. Each method maps to one endpoint path
 * under Constant.URL.BASE_URL, and Retrofit generates the implementation when an activity calls
 * retrofit.create on it. Login, registration and SMS-code calls take phone, account, password or
 * code values; most other calls take the saved token plus ids, a page number, a time string or a
 * status. Each method returns an unexecuted Call whose body Gson maps into the named model class,
 * and the activities shown run it with enqueue. The paths findElectricEq and findappfilelocation
 * are each declared twice with different response classes, so the chosen method decides how the
 * same JSON is read.
 */
package com.example.electricity.util;

import com.example.electricity.Model.AgentBean;
import com.example.electricity.Model.BrightBean;
import com.example.electricity.Model.DeviceBean;
import com.example.electricity.Model.EnterpriseBean;
import com.example.electricity.Model.JsonRootBean;
import com.example.electricity.Model.Loginjson;
import com.example.electricity.Model.MyInfoBean;
import com.example.electricity.Model.Opoff;
import com.example.electricity.Model.RealtimealertBean;
import com.example.electricity.Model.SupplierBean;
import com.example.electricity.Model.SupplierUserBean;
import com.example.electricity.Model.ThresholdBean;
import com.example.electricity.Model.VerInfoBean;
import com.example.electricity.Model.VersionBean;
import com.example.electricity.activity.alarm.RealAlarm;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserMgrService {
    //用户登陆
    @GET("userslogin")
    Call<Loginjson> getlogin(@Query("phone") String phone, @Query("password") String password);
    //账号注册
    @FormUrlEncoded
    @POST("usersreg")
    Call<Loginjson> usersreg(@Field("phone") String phone,@Field("password") String password,@Field("username") String username,@Field("email") String email,@Field("code") String code);
    //供应商登陆
    @GET("feagentlogin")
    Call<SupplierBean> getFeagentlogin(@Query("account") String account, @Query("password") String password);
    //短信验证码
    @GET("userreggetjiguangsmscode")
    Call<Loginjson> userreggetjiguangsmscode(@Query("phone") String phone);
    //更新登录密码
    @GET("usersupdatepassword")
    Call<JsonRootBean> usersupdatepassword(@Query("phone") String phone, @Query("code") String code, @Query("newpassword") String newpassword);
    //供应商修改密码短信验证码
    @GET("upjiguangsmscode")
    Call<Loginjson> upjiguangsmscode(@Query("phone") String phone);
    //忘记密码短信验证码
    @GET("agentuppjiguangsmscode")
    Call<Loginjson> agentuppjiguangsmscode(@Query("phone") String phone);
    //供应商更新登录密码
    @GET("agentupdatepassword")
    Call<JsonRootBean> agentupdatepassword(@Query("phone") String phone, @Query("code") String code, @Query("newpassword") String newpassword, @Query("account") String account);
    //获取告警信息
    @GET("getelectricinfo")
    Call<RealAlarm> getelectricinfo(@Query("token") String token, @Query("page") int page );
    //获取非告警信息
    @GET("getelectricinfoout")
    Call<RealAlarm> getelectricinfoout(@Query("token") String token, @Query("page") int page );
    //获取设备列表信息
    @GET("findElectricEq")
    Call<DeviceBean> getfindElectricEq(@Query("token") String token);
    //查询设备信息新增
    @GET("getnewelectricinfo")
    Call<JsonRootBean> getnewelectricinfo(@Query("token") String token, @Query("devid") int devid );

    //供应商获取设备信息列表
    @GET("findElectricEq")
    Call<JsonRootBean> findElectricEq(@Query("token") String token);

    //供应商获取燃弧设备列表
    @GET("appAgentFindEnInfoByEnid")
    Call<AgentBean> geappfindeninfobyagentid(@Query("token") String token, @Query("page") int page);
    //供应商获取用户燃弧
    @GET("appfindelectricinfosbyenid")
    Call<RealAlarm> getappagentfindelectricinfo(@Query("token") String token, @Query("enterpriseid") int enterpriseid, @Query("page") int page);

    //供应商获取非燃弧告警信息
    @GET("appfindelectricinfosoutbyenid")
    Call<RealAlarm> getappfindelectricinfosoutbyenid(@Query("token") String token, @Query("enterpriseid") int enterpriseid, @Query("page") int page);

    //供应商获取普通设备列表信息
    @GET("appagentfindeqinfobyenid")
    Call<EnterpriseBean> getappagentfindeqinfobyenid(@Query("token") String token, @Query("enterpriseid") int enterpriseid);

    //供应商获取时间查询信息
    @GET("getnewelectricinfoouts")
    Call<JsonRootBean> getnewelectricinfoouts(@Query("token") String token, @Query("selecttime") String selecttime, @Query("eqid") int eqid);

    //用户设备列表
    @FormUrlEncoded
    @POST("appFindEnInfoByAEnid")
    Call<AgentBean> appFindEnInfoByAEnid(@Field("token") String token);


    //获取版本更新信息
    @GET("findappfilelocation")
    Call<VerInfoBean> findappfilelocation(@Query("type") int type);
    //（用户/供应商/厂商）意见反馈
    @GET("appinsertuserfeedback")
    Call<JsonRootBean> appinsertuserfeedback(@Query("token") String token, @Query("star") int star, @Query("score") String score, @Query("remark") String remark);

    //供应商设备停启用
    @GET("updateturninfo")
    Call<Opoff> getupdateturninfo(@Query("token") String token, @Query("status") int status, @Query("electriceqid") int electriceqid);
    //供应商设备告警情况查询
    @GET("appupdateState")
    Call<Loginjson> getupdateState(@Query("token") String token, @Query("electriceqid") int electriceqid, @Query("id") int id, @Query("scenenote") String scenenote);
    //个人中心
    @GET("appfinduserinfo")
    Call<MyInfoBean> appfinduserinfo(@Query("token") String token);

    //供应商获取个人信息
    @FormUrlEncoded
    @POST("appfindagentinfo")
    Call<SupplierUserBean> getappfindagentinfo(@Field("token") String token);
    //查询实时告警信息
    @GET("appfindelectricinfo")
    Call<RealtimealertBean> getrealtimealert(@Query("token") String token, @Query("page") int page, @Query("eqid") int eqid);

    //获取版本更新信息
    @GET("findappfilelocation")
    Call<VersionBean> getfindappfilelocation(@Query("type") int type);

    //查询开屏图
    @FormUrlEncoded
    @POST("appopenscreen")
    Call<BrightBean> getappopenscreen(@Field("token") String token,@Field("electriceqid") int electriceqid);

    //查询设备阈值
    @FormUrlEncoded
    @POST("appFindEqThresholdById")
    Call<ThresholdBean> appFindEqThresholdById(@Field("token") String token, @Field("eqid") int eqid);
}
