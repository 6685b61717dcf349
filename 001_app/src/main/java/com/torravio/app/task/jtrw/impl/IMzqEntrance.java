/*
 * Fluent entry point: each setter returns the entrance so configuration calls chain, then one of
 * four void methods opens a task page. MzqTaskManager implements it and checks appId, appSecret
 * and userId before opening.
 */
package com.torravio.app.task.jtrw.impl;

public interface IMzqEntrance {

     IMzqEntrance setAppId(String appId);

     IMzqEntrance setAppSecret(String appSecret);

     IMzqEntrance setUserId(String userId);

     IMzqEntrance setForegroundService(boolean isEnabled);

     IMzqEntrance setGaid(String gaid);

     IMzqEntrance setOaId(String oaid);

     IMzqEntrance setWxAppId(String wxAppId);

     IMzqEntrance setHeadPortrait(String headPortrait);

     IMzqEntrance setNickName(String nickName);

     IMzqEntrance setPrivacyConfig(MzqPrivacyConfig privacyConfig);

     IMzqEntrance agreePrivacyStrategy(boolean isAgreePrivacyStrategy);

     void openTask();

     void openMyTask();

     void releaseTask();

     void openMyReleaseTask();


}
