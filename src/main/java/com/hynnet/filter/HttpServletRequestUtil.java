package com.hynnet.filter;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>Title: 生成Request对象的工具接口。</p>
 *
 * <p>Description: 各Weblogic版本的工具类实现此接口，WeblogicRequestWrapperUtil按类名加载它们来生成新的request对象。</p>
 */

public interface HttpServletRequestUtil {

  /**
   * 获得新的、未设置任何值的HttpServletRequest对象。
   * @return HttpServletRequest
   */
  HttpServletRequest getNewRequest();
}
