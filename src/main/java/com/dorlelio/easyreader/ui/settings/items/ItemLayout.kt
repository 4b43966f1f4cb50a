package com.dorlelio.easyreader.ui.settings.items

class ItemLayout{
    var enabled: Boolean //Use this to enable and disable interactions
    var decorated: Boolean
    var wideImage: Boolean
    /**
     * Each half flag pads that side with activity_horizontal_margin_half instead of
     * activity_horizontal_margin. Top and bottom also use the horizontal dimensions.
     */
    var halfLeftMargin : Boolean //Halves the left margin
    var halfTopMargin : Boolean //Halves the top margin
    var halfRightMargin : Boolean //Halves the right margin
    var halfBottomMargin : Boolean //Halves the bottom margin

    constructor(
        enabled : Boolean = true,
        decorated : Boolean = true,
        wideImage : Boolean = false,
        halfLeftMargin : Boolean = false,
        halfTopMargin : Boolean = false,
        halfRightMargin : Boolean = false,
        halfBottomMargin : Boolean = false
    ){
        this.enabled = enabled
        this.decorated = decorated
        this.wideImage = wideImage
        this.halfLeftMargin = halfLeftMargin
        this.halfTopMargin = halfTopMargin
        this.halfRightMargin = halfRightMargin
        this.halfBottomMargin = halfBottomMargin
    }
}
