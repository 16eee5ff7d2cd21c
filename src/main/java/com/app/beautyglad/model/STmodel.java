/*
 * Holds string values for several unrelated record kinds in one serializable bean: slider images,
 * categories, subcategories, items, offers, a menu header, a time value, orders with customer
 * details, reviews, addresses and package deals. Every field is a String that starts as null and
 * changes only through its setter, and no method validates, converts or relates one field to
 * another. A caller fills only the group it needs and every other group stays null, so a reader
 * must expect null from any getter whose group was not set.
 */
package com.app.beautyglad.model;

import java.io.Serializable;

/**
 * Serializable lets an instance be written as bytes, for example through ObjectOutputStream; with
 * no serialVersionUID declared, the runtime derives one from the class members, so adding or
 * changing fields or methods changes that id and objects written before the change no longer read
 * back.
 */
public class STmodel implements Serializable {

    private String slider_image;
    private String slider_name;

    public String getSlider_image() {
        return slider_image;
    }

    public void setSlider_image(String slider_image) {
        this.slider_image = slider_image;
    }

    public void setSlider_name(String slider_name) {
        this.slider_name = slider_name;
    }

    /**
     * Category fields. Ids are kept as strings, so compare them with equals rather than ==, and
     * convert explicitly where a number is needed; Integer.parseInt throws NumberFormatException
     * on null or non-numeric text.
     */
    private String CategoryId;
    private String CategoryImage;
    private String CategoryName;

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String CategoryId) {
        this.CategoryId = CategoryId;
    }

    public String getCategoryImage() {
        return CategoryImage;
    }

    public void setCategoryImage(String CategoryImage) {
        this.CategoryImage = CategoryImage;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String CategoryName) {
        this.CategoryName = CategoryName;
    }


    /**
     * A single selection value stored as text; nothing here links it to CategoryId, so keeping the
     * two consistent is up to the caller.
     */
    private String SelectCategory;

    public String getSelectCategory() {
        return SelectCategory;
    }

    public void setSelectCategory(String SelectCategory) {
        this.SelectCategory = SelectCategory;
    }

    /**
     * Subcategory fields, independent of the category fields above: setting SubCategoryId neither
     * sets nor checks CategoryId.
     */
    private String SubCategoryId;
    private String SubCategoryName;
    private String SubCategoryDesc;

    public String getSubCategoryId() {
        return SubCategoryId;
    }

    public void setSubCategoryId(String SubCategoryId) {
        this.SubCategoryId = SubCategoryId;
    }

    public String getSubCategoryName() {
        return SubCategoryName;
    }

    public void setSubCategoryName(String SubCategoryName) {
        this.SubCategoryName = SubCategoryName;
    }

    public String getSubCategoryDesc() {
        return SubCategoryDesc;
    }

    public void setSubCategoryDesc(String SubCategoryDesc) {
        this.SubCategoryDesc = SubCategoryDesc;
    }


    /**
     * Item fields. Price, actual price and discount are all strings and the class never derives
     * one from another, so a caller that shows a discount must read it or compute it itself,
     * parsing each value and allowing for null or non-numeric text.
     */
    private String ItemCatId;
    private String ItemDiscount;
    private String ItemActualPrice;

    /**
     * Quantity is text as well; changing it by one means parsing, adding and storing a new string,
     * e.g. "2" parsed to 2, plus 1, stored back as "3".
     */
    private String ItemQty;

    private String ItemId;
    private String ItemName;
    private String ItemPrice;
    private String ItemDesc;

    public String getItemCatId() {
        return ItemCatId;
    }

    public void setItemCatId(String ItemCatId) {
        this.ItemCatId = ItemCatId;
    }

    public String getItemDiscount() {
        return ItemDiscount;
    }

    public void setItemDiscount(String ItemDiscount) {
        this.ItemDiscount = ItemDiscount;
    }

    public String getItemActualPrice() {
        return ItemActualPrice;
    }

    public void setItemActualPrice(String ItemActualPrice) {
        this.ItemActualPrice = ItemActualPrice;
    }

    public String getItemQty() {
        return ItemQty;
    }

    public void setItemQty(String ItemQty) {
        this.ItemQty = ItemQty;
    }

    public String getItemId() {
        return ItemId;
    }

    public void setItemId(String ItemId) {
        this.ItemId = ItemId;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String ItemName) {
        this.ItemName = ItemName;
    }

    public String getItemPrice() {
        return ItemPrice;
    }

    public void setItemPrice(String ItemPrice) {
        this.ItemPrice = ItemPrice;
    }

    public String getItemDesc() {
        return ItemDesc;
    }

    public void setItemDesc(String ItemDesc) {
        this.ItemDesc = ItemDesc;
    }

    /**
     * Offer fields. OffersType and OffersAmount are separate strings; no method here interprets
     * the type or applies the amount to any price.
     */
    private String OffersId;
    private String OffersName;
    private String OffersType;
    private String OffersAmount;
    private String OffersDesc;
    private String OffersCode;

    public String getOffersId() {
        return OffersId;
    }

    public void setOffersId(String OffersId) {
        this.OffersId = OffersId;
    }

    public String getOffersName() {
        return OffersName;
    }

    public void setOffersName(String OffersName) {
        this.OffersName = OffersName;
    }

    public String getOffersType() {
        return OffersType;
    }

    public void setOffersType(String OffersType) {
        this.OffersType = OffersType;
    }

    public String getOffersAmount() {
        return OffersAmount;
    }

    public void setOffersAmount(String OffersAmount) {
        this.OffersAmount = OffersAmount;
    }

    public String getOffersDesc() {
        return OffersDesc;
    }

    public void setOffersDesc(String OffersDesc) {
        this.OffersDesc = OffersDesc;
    }

    public String getOffersCode() {
        return OffersCode;
    }

    public void setOffersCode(String OffersCode) {
        this.OffersCode = OffersCode;
    }


    /**
     * Label for a menu section, stored exactly as given.
     */
    private String MenuHeader;

    public String getMenuHeader() {
        return MenuHeader;
    }

    public void setMenuHeader(String MenuHeader) {
        this.MenuHeader = MenuHeader;
    }


    /**
     * One time value as free text with no format enforced; parsing and comparison are left to
     * callers.
     */
    private String Time;

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }


    /**
     * Order fields. Date and time are kept apart as raw strings, so ordering records by when they
     * were placed needs both parsed together; plain string order of dates matches time order only
     * for formats that put year before month before day.
     */
    private String OrderId;
    private String OrderTime;
    private String OrderDate;
    private String OrderAmount;
    private String OrderNotes;
    private String OrderPaymentMode;
    private String OrderStatus;

    /**
     * Customer details stored on the order itself; they are separate from the Address fields
     * further down, so updating one set leaves the other unchanged.
     */
    private String OrderCustomerName;
    private String OrderCustomerMobile;
    private String OrderCustomerAddress;
    private String OrderCustomerLandmark;

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String OrderId) {
        this.OrderId = OrderId;
    }

    public String getOrderTime() {
        return OrderTime;
    }

    public void setOrderTime(String OrderTime) {
        this.OrderTime = OrderTime;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String OrderDate) {
        this.OrderDate = OrderDate;
    }

    public String getOrderAmount() {
        return OrderAmount;
    }

    public void setOrderAmount(String OrderAmount) {
        this.OrderAmount = OrderAmount;
    }

    public String getOrderNotes() {
        return OrderNotes;
    }

    public void setOrderNotes(String OrderNotes) {
        this.OrderNotes = OrderNotes;
    }

    public String getOrderPaymentMode() {
        return OrderPaymentMode;
    }

    public void setOrderPaymentMode(String OrderPaymentMode) {
        this.OrderPaymentMode = OrderPaymentMode;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String OrderStatus) {
        this.OrderStatus = OrderStatus;
    }

    public String getOrderCustomerName() {
        return OrderCustomerName;
    }

    public void setOrderCustomerName(String OrderCustomerName) {
        this.OrderCustomerName = OrderCustomerName;
    }

    public String getOrderCustomerMobile() {
        return OrderCustomerMobile;
    }

    public void setOrderCustomerMobile(String OrderCustomerMobile) {
        this.OrderCustomerMobile = OrderCustomerMobile;
    }

    public String getOrderCustomerAddress() {
        return OrderCustomerAddress;
    }

    public void setOrderCustomerAddress(String OrderCustomerAddress) {
        this.OrderCustomerAddress = OrderCustomerAddress;
    }

    public String getOrderCustomerLandmark() {
        return OrderCustomerLandmark;
    }

    public void setOrderCustomerLandmark(String OrderCustomerLandmark) {
        this.OrderCustomerLandmark = OrderCustomerLandmark;
    }


    /**
     * Review fields; ReviewPic holds whatever string the caller supplies, with no check that it
     * refers to a usable image.
     */
    private String ReviewId;
    private String ReviewName;
    private String ReviewPic;
    private String ReviewComment;

    public String getReviewId() {
        return ReviewId;
    }

    public void setReviewId(String ReviewId) {
        this.ReviewId = ReviewId;
    }

    public String getReviewName() {
        return ReviewName;
    }

    public void setReviewName(String ReviewName) {
        this.ReviewName = ReviewName;
    }

    public String getReviewPic() {
        return ReviewPic;
    }

    public void setReviewPic(String ReviewPic) {
        this.ReviewPic = ReviewPic;
    }

    public String getReviewComment() {
        return ReviewComment;
    }

    public void setReviewComment(String ReviewComment) {
        this.ReviewComment = ReviewComment;
    }

    /**
     * Address fields. Address holds the main text while landmark and city sit in their own fields,
     * so any combined display line has to be assembled by the caller.
     */
    private String AddressId;
    private String AddressLandMark;
    private String AddressCity;
    private String Address;

    public String getAddressId() {
        return AddressId;
    }

    public void setAddressId(String AddressId) {
        this.AddressId = AddressId;
    }

    public String getAddressLandMark() {
        return AddressLandMark;
    }

    public void setAddressLandMark(String AddressLandMark) {
        this.AddressLandMark = AddressLandMark;
    }

    public String getAddressCity() {
        return AddressCity;
    }

    public void setAddressCity(String AddressCity) {
        this.AddressCity = AddressCity;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }


    /**
     * Package deal fields. PackageDealAPrice, PackageDealOPrice and PackageDealDiscount are three
     * independent strings; none is computed from the others here, so a caller deriving one must
     * parse the rest, e.g. prices 500 and 400 give a difference of 100.
     */
    private String PackageDealDiscount;
    private String PackageDealId;
    private String PackageDealName;
    /**
     * All items of a deal share this one string; the class does no splitting or counting of its
     * contents.
     */
    private String PackageDealItems;
    private String PackageDealAPrice;
    private String PackageDealOPrice;
    private String PackageDealImg;

    public String getPackageDealDiscount() {
        return PackageDealDiscount;
    }

    public void setPackageDealDiscount(String PackageDealDiscount) {
        this.PackageDealDiscount = PackageDealDiscount;
    }

    public String getPackageDealId() {
        return PackageDealId;
    }

    public void setPackageDealId(String PackageDealId) {
        this.PackageDealId = PackageDealId;
    }

    public String getPackageDealName() {
        return PackageDealName;
    }

    public void setPackageDealName(String PackageDealName) {
        this.PackageDealName = PackageDealName;
    }

    public String getPackageDealItems() {
        return PackageDealItems;
    }

    public void setPackageDealItems(String PackageDealItems) {
        this.PackageDealItems = PackageDealItems;
    }

    public String getPackageDealAPrice() {
        return PackageDealAPrice;
    }

    public void setPackageDealAPrice(String PackageDealAPrice) {
        this.PackageDealAPrice = PackageDealAPrice;
    }

    public String getPackageDealOPrice() {
        return PackageDealOPrice;
    }

    public void setPackageDealOPrice(String PackageDealOPrice) {
        this.PackageDealOPrice = PackageDealOPrice;
    }

    public String getPackageDealImg() {
        return PackageDealImg;
    }

    public void setPackageDealImg(String PackageDealImg) {
        this.PackageDealImg = PackageDealImg;
    }
}
