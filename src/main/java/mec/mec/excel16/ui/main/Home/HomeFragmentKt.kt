package mec.mec.excel16.ui.main.Home
