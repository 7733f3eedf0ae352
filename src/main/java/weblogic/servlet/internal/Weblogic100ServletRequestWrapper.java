/*
 * A request wrapper that adds nothing to Weblogic814ServletRequestWrapper: its one constructor
 * passes its three arguments straight to the parent, so every behaviour comes from there.
 */
package weblogic.servlet.internal;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * <p>Description: Weblogic 8.1.00的Request包装类，与Weblogic814ServletRequestWrapper相同。</p>
 */

public class Weblogic100ServletRequestWrapper extends Weblogic814ServletRequestWrapper {

  /**
   * 创建Resquest包装类，用于刷新页面用。
   * @param request HttpServletRequest，模拟Weblogic下的ServletRequest对象。
   * @param refreshRequest HttpServletRequest，刷新时的request。
   * @param context ServletContext，ServletContext对象。
   */
  public Weblogic100ServletRequestWrapper(HttpServletRequest request,
                                         HttpServletRequest refreshRequest,
                                         ServletContext     context) {
    // The argument order matches the parent's three-argument constructor: host request, user
    // request, context.
    super(request, refreshRequest, context);
  }
}
