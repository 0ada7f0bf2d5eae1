package cn.welrefen.demo.bean.cloud;

public class HomeBean extends BaseBean {
}
