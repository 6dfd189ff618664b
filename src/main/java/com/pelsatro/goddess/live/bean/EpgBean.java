package com.pelsatro.goddess.live.bean;

/**
 * Wraps one EpgListBean together with an int code and an int poition. Both ints stay 0 until they
 * are set.
 */
public class EpgBean  extends Model{

    private EpgListBean list;
    private int code;
    private int poition;

    public EpgListBean getList() {
        return list;
    }

    public void setList(EpgListBean list) {
        this.list = list;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getPoition() {
        return poition;
    }

    public void setPoition(int poition) {
        this.poition = poition;
    }

    /**
     * Embeds the nested list through EpgListBean's own toString, which in turn prints its
     * EpgDataBean list.
     */
    @Override
    public String toString() {
        return "EpgBean{" +
                "list=" + list +
                ", code=" + code +
                ", poition=" + poition +
                '}';
    }
}
