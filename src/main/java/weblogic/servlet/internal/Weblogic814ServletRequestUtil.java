/*
 * A request factory for hosts whose ServletRequestImpl has a no-argument constructor.
 */
package weblogic.servlet.internal;

import javax.servlet.http.HttpServletRequest;

import com.hynnet.filter.HttpServletRequestUtil;

/**
 * <p>Description: Weblogic 8.1.4的工具类，用无参数的ServletRequestImpl()生成request对象。</p>
 */

public class Weblogic814ServletRequestUtil implements HttpServletRequestUtil {

  /**
   * 获得新的ServletRequestImpl对象。
   * @return HttpServletRequest
   */
  public HttpServletRequest getNewRequest() {
    // A new object on each call, so nothing set on one request carries into the next.
    return new ServletRequestImpl();
  }
}
